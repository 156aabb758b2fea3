/*
 * Flat record for one product entry, with product terms, platform details, poster details and
 * engagement counts side by side in one Serializable object. Every accessor reads or writes its
 * field directly, with no validation, conversion or cross-field rules, so callers can fill fields
 * in any order. Most money amounts, periods and rule texts are kept as Strings exactly as
 * supplied, while the yield, flags, type codes and counts are numeric.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class NetLoanProduct implements Serializable{
	private String userId;
	private String userAvatar;
	private String userNickName;
	private String content;
	/**
	 * Stored as a 32-bit float, so decimal yields are approximate: 8.8f is held as
	 * 8.80000019073486328125, and only about seven significant digits survive.
	 */
	private float yearYields;
	private String investmentCycle;//周期
	private String investmentUnit;//单位
	/**
	 * Money values here and in the fields below are free-form Strings; nothing parses them or
	 * checks that they are numeric or non-negative.
	 */
	private String startPutMoney;
	private String bidPlan;
	private String borrowMoney; //借款目标
	private String inputMoney;
	/**
	 * Set independently of borrowMoney and inputMoney; no code here derives or checks one from the
	 * others.
	 */
	private String residueMoney;
	private String repaymentWay;
	private String fundGrarantee;
	/**
	 * Numeric code with no enumeration behind it here; any int is accepted and the default is 0.
	 */
	private int openType;
	private String openUrl;
	private String netCreditPlatformId;
	private String netCreditPlatformImg;
	/**
	 * Kept as an int rather than a boolean, so values other than 0 and 1 pass through unchanged;
	 * defaults to 0.
	 */
	private int platformIsTrusteeship;
	private String platformBackdrop;
	private String platformOnlineYear;
	private String escrowCompany;
	private String username;
	private String incomeType; //收益类型
	private String openMoney; //开放额度
	private String purchaseMoney; //购买面额
	private String accessWay;
	private String safeguardMode;
	private String interestWay;  //计息方式
	private String incomeSettlement; //收益结算
	private String complexFunction;//复利功能
	private String speedExtraction;//极速提取
	private String investmentScope; //投资范围
	private String creditTransfer; //债权转让
	private String escrowType;//托管方式
	private String expenseRule;//费用规则
	private String earlyRedeem;//提前赎回
	private String redemptionRules;//赎回规则
	/**
	 * Plain int with default 0; the setter enforces no range.
	 */
	private int starTotalBility;
	/**
	 * A Boolean wrapper initialised to false, so a fresh object reports false, but setIsPut(null)
	 * stores null and getIsPut then returns null, which throws if unboxed into a boolean.
	 */
	private Boolean isPut=false;
	private String platformName;
	private String postId;
	private int postType;
	/**
	 * Stored as a long that defaults to 0 until set; this class fixes no unit for it.
	 */
	private long postTime;
	/**
	 * These counters default to 0 and are plain ints, so they can be set negative, and a caller
	 * adding one past Integer.MAX_VALUE wraps to a negative number.
	 */
	private int favorNum;//收藏
	private int reviewNum;//评论
	private int zanNum;//点赞
	private int forwardNum;//转发数
	/**
	 * Int flag with default 0; the class attaches no meaning to its values.
	 */
	private int fromPostDel;
	
	/**
	 * Accessors follow JavaBeans naming, so each getX/setX pair below exposes property x; the
	 * pairs do not follow field declaration order.
	 */
	public int getFromPostDel() {
		return fromPostDel;
	}
	public void setFromPostDel(int fromPostDel) {
		this.fromPostDel = fromPostDel;
	}
	public String getEscrowType() {
		return escrowType;
	}
	public void setEscrowType(String escrowType) {
		this.escrowType = escrowType;
	}
	public String getExpenseRule() {
		return expenseRule;
	}
	public void setExpenseRule(String expenseRule) {
		this.expenseRule = expenseRule;
	}
	public String getEarlyRedeem() {
		return earlyRedeem;
	}
	public void setEarlyRedeem(String earlyRedeem) {
		this.earlyRedeem = earlyRedeem;
	}
	public String getRedemptionRules() {
		return redemptionRules;
	}
	public void setRedemptionRules(String redemptionRules) {
		this.redemptionRules = redemptionRules;
	}
	/**
	 * Named getIsPut because the type is the Boolean wrapper, which gives the JavaBeans property
	 * name isPut.
	 */
	public Boolean getIsPut() {
		return isPut;
	}
	/**
	 * Accepts null, which replaces the false default.
	 */
	public void setIsPut(Boolean isPut) {
		this.isPut = isPut;
	}
	public String getPlatformName() {
		return platformName;
	}
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}
	public int getPostType() {
		return postType;
	}
	public void setPostType(int postType) {
		this.postType = postType;
	}
	public long getPostTime() {
		return postTime;
	}
	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}
	public int getFavorNum() {
		return favorNum;
	}
	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}
	public int getReviewNum() {
		return reviewNum;
	}
	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}
	public int getZanNum() {
		return zanNum;
	}
	/**
	 * Overwrites the count outright; any increment must be done by the caller as get plus one.
	 */
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
	public int getForwardNum() {
		return forwardNum;
	}
	public void setForwardNum(int forwardNum) {
		this.forwardNum = forwardNum;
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
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Returns the float as stored, so rounding or formatting for display is left to the caller.
	 */
	public float getYearYields() {
		return yearYields;
	}
	public void setYearYields(float yearYields) {
		this.yearYields = yearYields;
	}
	public String getInvestmentCycle() {
		return investmentCycle;
	}
	public void setInvestmentCycle(String investmentCycle) {
		this.investmentCycle = investmentCycle;
	}
	public String getInvestmentUnit() {
		return investmentUnit;
	}
	public void setInvestmentUnit(String investmentUnit) {
		this.investmentUnit = investmentUnit;
	}
	public String getStartPutMoney() {
		return startPutMoney;
	}
	public void setStartPutMoney(String startPutMoney) {
		this.startPutMoney = startPutMoney;
	}
	public String getBidPlan() {
		return bidPlan;
	}
	public void setBidPlan(String bidPlan) {
		this.bidPlan = bidPlan;
	}
	public String getBorrowMoney() {
		return borrowMoney;
	}
	public void setBorrowMoney(String borrowMoney) {
		this.borrowMoney = borrowMoney;
	}
	public String getInputMoney() {
		return inputMoney;
	}
	public void setInputMoney(String inputMoney) {
		this.inputMoney = inputMoney;
	}
	public String getResidueMoney() {
		return residueMoney;
	}
	public void setResidueMoney(String residueMoney) {
		this.residueMoney = residueMoney;
	}
	public String getRepaymentWay() {
		return repaymentWay;
	}
	public void setRepaymentWay(String repaymentWay) {
		this.repaymentWay = repaymentWay;
	}
	public String getFundGrarantee() {
		return fundGrarantee;
	}
	public void setFundGrarantee(String fundGrarantee) {
		this.fundGrarantee = fundGrarantee;
	}
	public int getOpenType() {
		return openType;
	}
	/**
	 * Any int is stored; the default of 0 applies until this is called.
	 */
	public void setOpenType(int openType) {
		this.openType = openType;
	}
	public String getOpenUrl() {
		return openUrl;
	}
	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}
	
	public String getNetCreditPlatformId() {
		return netCreditPlatformId;
	}
	public void setNetCreditPlatformId(String netCreditPlatformId) {
		this.netCreditPlatformId = netCreditPlatformId;
	}
	public String getNetCreditPlatformImg() {
		return netCreditPlatformImg;
	}
	public void setNetCreditPlatformImg(String netCreditPlatformImg) {
		this.netCreditPlatformImg = netCreditPlatformImg;
	}
	public int getPlatformIsTrusteeship() {
		return platformIsTrusteeship;
	}
	public void setPlatformIsTrusteeship(int platformIsTrusteeship) {
		this.platformIsTrusteeship = platformIsTrusteeship;
	}
	public String getPlatformBackdrop() {
		return platformBackdrop;
	}
	public void setPlatformBackdrop(String platformBackdrop) {
		this.platformBackdrop = platformBackdrop;
	}
	public String getPlatformOnlineYear() {
		return platformOnlineYear;
	}
	public void setPlatformOnlineYear(String platformOnlineYear) {
		this.platformOnlineYear = platformOnlineYear;
	}
	public String getEscrowCompany() {
		return escrowCompany;
	}
	public void setEscrowCompany(String escrowCompany) {
		this.escrowCompany = escrowCompany;
	}
	public String getUsername() {
		return username;
	}
	/**
	 * Independent of setUserNickName and setUserId; changing one leaves the others untouched.
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	public String getIncomeType() {
		return incomeType;
	}
	public void setIncomeType(String incomeType) {
		this.incomeType = incomeType;
	}
	public String getOpenMoney() {
		return openMoney;
	}
	public void setOpenMoney(String openMoney) {
		this.openMoney = openMoney;
	}
	public String getPurchaseMoney() {
		return purchaseMoney;
	}
	public void setPurchaseMoney(String purchaseMoney) {
		this.purchaseMoney = purchaseMoney;
	}
	public String getAccessWay() {
		return accessWay;
	}
	public void setAccessWay(String accessWay) {
		this.accessWay = accessWay;
	}
	public String getSafeguardMode() {
		return safeguardMode;
	}
	public void setSafeguardMode(String safeguardMode) {
		this.safeguardMode = safeguardMode;
	}
	/**
	 * Rule-text fields from here on, like interestWay, are opaque Strings set and returned
	 * unchanged.
	 */
	public String getInterestWay() {
		return interestWay;
	}
	public void setInterestWay(String interestWay) {
		this.interestWay = interestWay;
	}
	public String getIncomeSettlement() {
		return incomeSettlement;
	}
	public void setIncomeSettlement(String incomeSettlement) {
		this.incomeSettlement = incomeSettlement;
	}
	public String getComplexFunction() {
		return complexFunction;
	}
	public void setComplexFunction(String complexFunction) {
		this.complexFunction = complexFunction;
	}
	public String getSpeedExtraction() {
		return speedExtraction;
	}
	public void setSpeedExtraction(String speedExtraction) {
		this.speedExtraction = speedExtraction;
	}
	public String getInvestmentScope() {
		return investmentScope;
	}
	public void setInvestmentScope(String investmentScope) {
		this.investmentScope = investmentScope;
	}
	public String getCreditTransfer() {
		return creditTransfer;
	}
	public void setCreditTransfer(String creditTransfer) {
		this.creditTransfer = creditTransfer;
	}
	public int getStarTotalBility() {
		return starTotalBility;
	}
	public void setStarTotalBility(int starTotalBility) {
		this.starTotalBility = starTotalBility;
	}
	
}
