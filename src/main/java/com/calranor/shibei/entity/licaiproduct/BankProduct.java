/*
 * Serializable bean for one bank product row. It holds post and bank identifiers, a logo, an int
 * rating, descriptive strings, a float expected yield, and a term split into an int amount and a
 * separate unit string. It has no behaviour beyond its getters and setters.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BankProduct implements Serializable {
	private String postId;
	private String bankId;
	private String logo;
	private int starTotalBility;// 总体评分
	private String earningsMode;// 收益方式
	private String content;// 产品名称
	/**
	 * A float, so a rate such as 4.35 is held approximately. Round when formatting it.
	 */
	private float predictEarnings;// 预期年化收益
	/**
	 * Holds only the count of the term. Read it together with investmentUnit, since the same 12
	 * means different terms under different unit strings.
	 */
	private int investmentCycle;// 投资期限
	private String investmentUnit;// 投资期限单位
	private String currency;// 币种
	/**
	 * A String, so amounts are not validated as numbers and must be parsed before any arithmetic.
	 */
	private String startInputMoney;// 起投金额
	/**
	 * Also a String, with no date format enforced here.
	 */
	private String sincIncomeTime;// 计息时间

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getStarTotalBility() {
		return starTotalBility;
	}

	public void setStarTotalBility(int starTotalBility) {
		this.starTotalBility = starTotalBility;
	}

	public String getEarningsMode() {
		return earningsMode;
	}

	public void setEarningsMode(String earningsMode) {
		this.earningsMode = earningsMode;
	}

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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getStartInputMoney() {
		return startInputMoney;
	}

	public void setStartInputMoney(String startInputMoney) {
		this.startInputMoney = startInputMoney;
	}

	public String getSincIncomeTime() {
		return sincIncomeTime;
	}

	public void setSincIncomeTime(String sincIncomeTime) {
		this.sincIncomeTime = sincIncomeTime;
	}
}
