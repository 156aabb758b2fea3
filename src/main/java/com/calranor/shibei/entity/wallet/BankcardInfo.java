/*
 * Describes one bank card with its limits, withdrawal counters and display details, as plain
 * fields behind accessors. Most limits and amounts are strings, while the recharge minimum is a
 * float and the remaining daily withdrawals, remaining daily amount and single-withdrawal minimum
 * are ints. Nothing links the fields: no setter checks that a remaining amount stays below its
 * limit. Unset int fields read as 0, so a card never filled in shows zero remaining withdrawals.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

/**
 * Every field is a string or a primitive, so Java serialization of a card needs nothing further;
 * this class is also the element type of the card list in WalletPaymentInfo.
 */
public class BankcardInfo implements Serializable{
	private String bankName;
	/**
	 * The daily, monthly and single limits are strings; compare them only after parsing, since as
	 * text "50000" sorts before "9000".
	 */
	private String dayMaxAmount;
	private String dayMaxCounts;
	private String monthMaxAmount;
	private String singleMaxAmount;
	private String dayWithdrawCount;
	private String monthWithdrawAmount;
	private String residueMonthWithdrawAmount;
	private String dayWithdrawAmount;
	private String amount;
	/**
	 * rechargeMinAmount is a float, so 0.1 is held as the nearest float, slightly above 0.1; an
	 * input of 0.1 parsed as a double compares below it and would be judged under the minimum.
	 */
	private float rechargeMinAmount;
	private String phone;
	private String branchNetwork;
	private String logo;
	private String expectedTimeIntoAccount;
	/**
	 * trans1Limit and dailyLimit are separate from the limit fields above; setting one does not
	 * update any other.
	 */
	private String trans1Limit;
	private String dailyLimit;
	private String cardId;
	private String bankId;
	private String cardExtName;
	/**
	 * These three are ints, unlike the string limits above, so they hold whole units only and read
	 * 0 before any setter runs; a real count of 0 then looks the same as not loaded.
	 */
	private int residueDayWithdrawCounts;
	private int residueDayWithdrawAmount;
	private int singleWithdrawMinAmout;
	
	public int getResidueDayWithdrawCounts() {
		return residueDayWithdrawCounts;
	}
	public void setResidueDayWithdrawCounts(int residueDayWithdrawCounts) {
		this.residueDayWithdrawCounts = residueDayWithdrawCounts;
	}
	public int getResidueDayWithdrawAmount() {
		return residueDayWithdrawAmount;
	}
	public void setResidueDayWithdrawAmount(int residueDayWithdrawAmount) {
		this.residueDayWithdrawAmount = residueDayWithdrawAmount;
	}
	public int getSingleWithdrawMinAmout() {
		return singleWithdrawMinAmout;
	}
	public void setSingleWithdrawMinAmout(int singleWithdrawMinAmout) {
		this.singleWithdrawMinAmout = singleWithdrawMinAmout;
	}
	public String getDayMaxAmount() {
		return dayMaxAmount;
	}
	public void setDayMaxAmount(String dayMaxAmount) {
		this.dayMaxAmount = dayMaxAmount;
	}
	public String getDayMaxCounts() {
		return dayMaxCounts;
	}
	public void setDayMaxCounts(String dayMaxCounts) {
		this.dayMaxCounts = dayMaxCounts;
	}
	public String getMonthMaxAmount() {
		return monthMaxAmount;
	}
	public void setMonthMaxAmount(String monthMaxAmount) {
		this.monthMaxAmount = monthMaxAmount;
	}
	public String getSingleMaxAmount() {
		return singleMaxAmount;
	}
	public void setSingleMaxAmount(String singleMaxAmount) {
		this.singleMaxAmount = singleMaxAmount;
	}
	public String getDayWithdrawCount() {
		return dayWithdrawCount;
	}
	public void setDayWithdrawCount(String dayWithdrawCount) {
		this.dayWithdrawCount = dayWithdrawCount;
	}
	public String getResidueMonthWithdrawAmount() {
		return residueMonthWithdrawAmount;
	}
	public void setResidueMonthWithdrawAmount(String residueMonthWithdrawAmount) {
		this.residueMonthWithdrawAmount = residueMonthWithdrawAmount;
	}
	public String getMonthWithdrawAmount() {
		return monthWithdrawAmount;
	}
	public void setMonthWithdrawAmount(String monthWithdrawAmount) {
		this.monthWithdrawAmount = monthWithdrawAmount;
	}
	public String getDayWithdrawAmount() {
		return dayWithdrawAmount;
	}
	public void setDayWithdrawAmount(String dayWithdrawAmount) {
		this.dayWithdrawAmount = dayWithdrawAmount;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public float getRechargeMinAmount() {
		return rechargeMinAmount;
	}
	public void setRechargeMinAmount(float rechargeMinAmount) {
		this.rechargeMinAmount = rechargeMinAmount;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getBranchNetwork() {
		return branchNetwork;
	}
	public void setBranchNetwork(String branchNetwork) {
		this.branchNetwork = branchNetwork;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getExpectedTimeIntoAccount() {
		return expectedTimeIntoAccount;
	}
	public void setExpectedTimeIntoAccount(String expectedTimeIntoAccount) {
		this.expectedTimeIntoAccount = expectedTimeIntoAccount;
	}
	public String getTrans1Limit() {
		return trans1Limit;
	}
	public void setTrans1Limit(String trans1Limit) {
		this.trans1Limit = trans1Limit;
	}
	public String getDailyLimit() {
		return dailyLimit;
	}
	public void setDailyLimit(String dailyLimit) {
		this.dailyLimit = dailyLimit;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getBankId() {
		return bankId;
	}
	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getCardExtName() {
		return cardExtName;
	}
	public void setCardExtName(String cardExtName) {
		this.cardExtName = cardExtName;
	}
}
