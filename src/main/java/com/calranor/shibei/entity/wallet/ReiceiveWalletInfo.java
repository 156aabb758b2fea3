/*
 * Holds one received red packet as the list shows it: time, sender or activity, comment, type and
 * amount. The fields are only stored and returned.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class ReiceiveWalletInfo implements Serializable {
	/**
	 * createTime is a String here, whereas DetailCountInfo keeps it as a long.
	 */
	private String createTime;
	private int sendReType;
	private String activityTitle;
	private String sendUserName;
	private String comment;
	/**
	 * This is an int here, while GiveOutWalletInfo stores reType as a String.
	 */
	private int reType;
	/**
	 * The amount stays text, so it must be parsed before any arithmetic.
	 */
	private String transAmount;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSendReType() {
		return sendReType;
	}

	public void setSendReType(int sendReType) {
		this.sendReType = sendReType;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getReType() {
		return reType;
	}

	public void setReType(int reType) {
		this.reType = reType;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}
}
