/*
 * Holds one user-posted activity: post and author ids, author avatar, cover, title and content,
 * start and end times as longs, a review status, a progress status and remaining days. It also has
 * counts and flags for reviews, forwards, zan and favourites. status and processStatus are
 * independent fields. Under this class an activity can be in progress while still under review.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;

public class DynamicActivity implements Serializable {
	private String postId;
	private String userId;
	private String userAvatar;
	private String cover;// 封面
	private String title;
	private String content;
	/**
	 * startTime and endTime are stored as given. Nothing here checks that start comes before end,
	 * or keeps processStatus and remainingDays consistent with these times.
	 */
	private long startTime;
	private long endTime;
	private int status;// 0审核中，1通过，2未通过
	private int processStatus;// -1已结束，0未开始，1进行中
	private int remainingDays;// 剩余天数
	private int reviewNum;
	private int forwardNum;
	private int zanNum;
	/**
	 * Only zan has both a flag and a count. isFavor has no matching count field in this class.
	 */
	private int isFavor;
	private int isZan;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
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

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public int getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(int remainingDays) {
		this.remainingDays = remainingDays;
	}

	public int getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}

	public int getForwardNum() {
		return forwardNum;
	}

	public void setForwardNum(int forwardNum) {
		this.forwardNum = forwardNum;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}
}
