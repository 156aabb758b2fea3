/*
 * Describes the post that a forwarded item points at: its type and id, text content, author id,
 * name and avatar, and a list of image strings. setImages stores the list reference itself, so
 * later changes to that list show through getImages.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;
import java.util.List;

public class DynamicReferPost implements Serializable {
	/**
	 * postType is an int here, while TodayMarketHot keeps postType as a String.
	 */
	private int postType;
	private String postId;
	private String content;
	private String userId;
	private String username;
	private String userAvatar;
	private List<String> images;

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
