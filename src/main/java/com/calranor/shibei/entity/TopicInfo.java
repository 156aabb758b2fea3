/*
 * Holds one topic post: id, title, content and logo, plus three flag-and-count pairs for
 * favourite, zan and share. Each flag and its count are separate fields. A caller that toggles a
 * flag must also update the matching count, because the setters do not keep them in step.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;

public class TopicInfo implements Serializable {
	private String postId;
	private String title;
	private String content;
	private String logo;
	/**
	 * isFavor, isZan and isShare are ints, not booleans, and this class gives no meaning to any
	 * particular value.
	 */
	private int isFavor;
	private int favorNum;
	private int isZan;
	private int zanNum;
	private int isShare;
	private int shareNum;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
}
