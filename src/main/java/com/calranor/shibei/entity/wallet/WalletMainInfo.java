/*
 * Collects a wallet summary: name, balance, receive and send totals and counts, expend and income,
 * all as strings, plus two int flags. The amounts are independent fields, so nothing here derives
 * one amount from another.
 */
package com.calranor.shibei.entity.wallet;

public class WalletMainInfo {
	private String name;
	/**
	 * isCert and isExistCard are ints, not booleans; both read 0 before any setter runs, and the
	 * code treats that the same as a 0 set explicitly.
	 */
	private int isCert;
	private String amount;
	
	private String receiveAmount;
	private String receiveCount;
	private String sendAmount;
	private String sendCount;
	private String expend;
	private String income;
	private int isExistCard;
	
	public int getIsExistCard() {
		return isExistCard;
	}
	public void setIsExistCard(int isExistCard) {
		this.isExistCard = isExistCard;
	}
	public String getExpend() {
		return expend;
	}
	public void setExpend(String expend) {
		this.expend = expend;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public String getReceiveAmount() {
		return receiveAmount;
	}
	public void setReceiveAmount(String receiveAmount) {
		this.receiveAmount = receiveAmount;
	}
	public String getReceiveCount() {
		return receiveCount;
	}
	public void setReceiveCount(String receiveCount) {
		this.receiveCount = receiveCount;
	}
	public String getSendAmount() {
		return sendAmount;
	}
	public void setSendAmount(String sendAmount) {
		this.sendAmount = sendAmount;
	}
	public String getSendCount() {
		return sendCount;
	}
	public void setSendCount(String sendCount) {
		this.sendCount = sendCount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIsCert() {
		return isCert;
	}
	public void setIsCert(int isCert) {
		this.isCert = isCert;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
