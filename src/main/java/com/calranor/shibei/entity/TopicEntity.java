package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable topic bundle: one TopicInfo, a list of comments, a separate list of hot comments,
 * and a count. All are filled only through setters.
 */
public class TopicEntity implements Serializable{
	private List<TopicComments> comments;
	private TopicInfo topic;
	private List<TopicComments> hotComments;
	/**
	 * Set on its own, not derived from comments.size(), so it can exceed the number of comments
	 * loaded.
	 */
	private int commentsCounts;
	public List<TopicComments> getComments() {
		return comments;
	}

	public void setComments(List<TopicComments> comments) {
		this.comments = comments;
	}

	public TopicInfo getTopic() {
		return topic;
	}

	public void setTopic(TopicInfo topic) {
		this.topic = topic;
	}

	
	public List<TopicComments> getHotComments() {
		return hotComments;
	}

	public void setHotComments(List<TopicComments> hotComments) {
		this.hotComments = hotComments;
	}

	public int getCommentsCounts() {
		return commentsCounts;
	}

	public void setCommentsCounts(int commentsCounts) {
		this.commentsCounts = commentsCounts;
	}
	
	
}
