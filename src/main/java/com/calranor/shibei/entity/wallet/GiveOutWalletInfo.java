/*
 * Describes one red packet that the user gave out: its ids, the activity or receiver, the counts,
 * the type, the amount and the time window. Most values are kept as Strings exactly as received;
 * sendReType is the only int field. No field is checked or derived, so parsing counts, amounts or
 * times is left to whoever displays them.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class GiveOutWalletInfo implements Serializable {
	private String reId;
	private String activityId;
	private String activityTitle;
	private String receiveUserName;
	private int sendReType;// 1活动推广，2发给用户
	/**
	 * Status is text with no codes defined here.
	 */
	private String processStatus;
	/**
	 * Count and residueCount are Strings, so working out how many were taken means parsing both; a
	 * null or non-numeric value would fail at that step.
	 */
	private String count;
	private String residueCount;
	/**
	 * Here reType is a String, while ReiceiveWalletInfo stores a field of the same name as an int,
	 * so values cannot be compared directly across the two types.
	 */
	private String reType;
	private String amount;
	/**
	 * Start and end times are kept as unparsed Strings.
	 */
	private String startTime;
	private String endTime;

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getReceiveUserName() {
		return receiveUserName;
	}

	public void setReceiveUserName(String receiveUserName) {
		this.receiveUserName = receiveUserName;
	}

	public int getSendReType() {
		return sendReType;
	}

	public void setSendReType(int sendReType) {
		this.sendReType = sendReType;
	}

	public String getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(String processStatus) {
		this.processStatus = processStatus;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getResidueCount() {
		return residueCount;
	}

	public void setResidueCount(String residueCount) {
		this.residueCount = residueCount;
	}

	public String getReType() {
		return reType;
	}

	public void setReType(String reType) {
		this.reType = reType;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
