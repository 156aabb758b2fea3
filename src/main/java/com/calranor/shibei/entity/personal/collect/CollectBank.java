/*
 * Serializable bean for one saved bank product: name text, a float expected yield, the term as an
 * int with a unit string, the start amount, a logo, the issuing bank, a start time string and a
 * user avatar. It shares field names with BankProduct and BankProductBasic but has no type
 * relation to them, so nothing converts between them automatically.
 */
package com.calranor.shibei.entity.personal.collect;

import java.io.Serializable;

public class CollectBank implements Serializable {
	private String content;
	private float predictEarnings;// 预期年化收益
	/**
	 * Read together with investmentUnit, since the number alone does not give the term's length.
	 */
	private int investmentCycle;// 投资期限
	private String investmentUnit;
	private String startInputMoney;// 起投金额
	private String logo;
	private String issueBank;
	/**
	 * Kept as a String, with no format enforced here.
	 */
	private String startTime;
	private String userAvatar;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getPredictEarnings() {
		return predictEarnings;
	}

	public void setPredictEarnings(float predictEarnings) {
		this.predictEarnings = predictEarnings;
	}

	public int getInvestmentCycle() {
		return investmentCycle;
	}

	public void setInvestmentCycle(int investmentCycle) {
		this.investmentCycle = investmentCycle;
	}

	public String getInvestmentUnit() {
		return investmentUnit;
	}

	public void setInvestmentUnit(String investmentUnit) {
		this.investmentUnit = investmentUnit;
	}

	public String getStartInputMoney() {
		return startInputMoney;
	}

	public void setStartInputMoney(String startInputMoney) {
		this.startInputMoney = startInputMoney;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getIssueBank() {
		return issueBank;
	}

	public void setIssueBank(String issueBank) {
		this.issueBank = issueBank;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
}
