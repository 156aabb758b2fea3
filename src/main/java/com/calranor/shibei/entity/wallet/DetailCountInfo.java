/*
 * Represents one row of a transaction list that can also act as a month heading. Transaction
 * fields come from JSON, while the boolean isTitle flag is set only on the client. The flag and
 * the String title share the setTitle name but take different argument types, and fastjson
 * annotations keep the boolean accessors out of JSON, so only the String title is mapped. A list
 * can therefore mix real rows and heading rows of the same type.
 */
package com.calranor.shibei.entity.wallet;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DetailCountInfo implements Serializable {
	/**
	 * A long with no unit conversion here, so any formatting is up to the caller.
	 */
	private long createTime;// 交易时间
	/**
	 * Stored as a String, so code must compare text such as "2" rather than the number 2.
	 */
	private String transStatus;// -1支付失败，0未支付，1支付确认中，2支付成功
	private String transType;// 交易类型
	private int sendReType;
	/**
	 * The amount is text, which keeps the server's formatting but must be parsed before any
	 * arithmetic.
	 */
	private String transAmount;// 交易金额
	private String transName;
	private String activityTitle;
	private String receiveUserName;
	private String comment;
	private String transNo;// 订单号
	/**
	 * Client-side only: marks a month title row. Kept out of JSON so it does not clash with the
	 * String title below.
	 */
	private boolean isTitle;
	private String title;// 月份标题

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getTransStatus() {
		return transStatus;
	}

	public void setTransStatus(String transStatus) {
		this.transStatus = transStatus;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public int getSendReType() {
		return sendReType;
	}

	public void setSendReType(int sendReType) {
		this.sendReType = sendReType;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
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

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	@JSONField(serialize = false, deserialize = false)
	public boolean isTitle() {
		return isTitle;
	}

	/**
	 * Overload of setTitle(String); a boolean argument selects this one, and setTitle(null) can
	 * only bind to the String version because null cannot convert to a primitive boolean.
	 */
	@JSONField(serialize = false, deserialize = false)
	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	/**
	 * Returns the month heading text, which is separate from the boolean read by isTitle.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
