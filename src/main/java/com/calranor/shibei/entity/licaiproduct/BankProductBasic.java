/*
 * Serializable bean for a bank product's detail view. It holds expected yield, issuing bank,
 * address, currency and logo; the term as an int plus a unit; the start amount; several date
 * strings; the earnings mode; a bank id; an open URL string; four int ratings; and a list of
 * InvestExperience entries. Every field is independent storage with a getter and setter, and
 * nothing derives one value from another or checks ranges. Its term and yield fields mirror those
 * on BankProduct but live in a separate class, so changing one type does not change the other.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class BankProductBasic implements Serializable {
	private String title;
	private float predictEarnings;// 预期年化收益
	private String issueBank;// 发行银行
	private String address;
	private String currency;
	private String logo;
	/**
	 * Paired with investmentUnit on the next field. Neither is meaningful on its own.
	 */
	private int investmentCycle;// 投资期限
	private String investmentUnit;
	private String startInputMoney;// 起投金额
	/**
	 * startTime, endTime and sincIncomeTime are all plain Strings, so ordering or comparing them
	 * needs parsing with whatever format the source uses.
	 */
	private String startTime;
	private String endTime;
	private String sincIncomeTime;
	private String earningsMode;
	private String bankId;
	/**
	 * Stored exactly as given, with no URL syntax check.
	 */
	private String openUrl;
	private int starTotalBility;// 总体评分
	private int starSafety;// 安全性
	private int starFlexibility;// 灵活性
	/**
	 * The fourth star rating, alongside total, safety and flexibility, and like them an unchecked
	 * int.
	 */
	private int starEasyBility;
	/**
	 * Stored and returned by reference with no copy. It is null until set, and an empty list is
	 * kept as is.
	 */
	private List<InvestExperience> investmentExperienceList;// 投资经验

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getPredictEarnings() {
		return predictEarnings;
	}

	public void setPredictEarnings(float predictEarnings) {
		this.predictEarnings = predictEarnings;
	}

	public String getIssueBank() {
		return issueBank;
	}

	public void setIssueBank(String issueBank) {
		this.issueBank = issueBank;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public String getSincIncomeTime() {
		return sincIncomeTime;
	}

	public void setSincIncomeTime(String sincIncomeTime) {
		this.sincIncomeTime = sincIncomeTime;
	}

	public String getEarningsMode() {
		return earningsMode;
	}

	public void setEarningsMode(String earningsMode) {
		this.earningsMode = earningsMode;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public int getStarTotalBility() {
		return starTotalBility;
	}

	public void setStarTotalBility(int starTotalBility) {
		this.starTotalBility = starTotalBility;
	}

	public int getStarSafety() {
		return starSafety;
	}

	public void setStarSafety(int starSafety) {
		this.starSafety = starSafety;
	}

	public int getStarFlexibility() {
		return starFlexibility;
	}

	public void setStarFlexibility(int starFlexibility) {
		this.starFlexibility = starFlexibility;
	}

	public int getStarEasyBility() {
		return starEasyBility;
	}

	public void setStarEasyBility(int starEasyBility) {
		this.starEasyBility = starEasyBility;
	}

	public List<InvestExperience> getInvestmentExperienceList() {
		return investmentExperienceList;
	}

	public void setInvestmentExperienceList(List<InvestExperience> investmentExperienceList) {
		this.investmentExperienceList = investmentExperienceList;
	}
}
