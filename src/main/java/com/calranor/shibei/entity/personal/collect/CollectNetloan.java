/*
 * Holds one post's display data as a flat set of fields, each set and read through its own
 * accessor with no logic between them. The fields fall into groups: post identity and counters,
 * the posting user, product terms, a type code with a parameter string, and platform details.
 * Money amounts are kept as strings, so any arithmetic or comparison needs parsing by the caller,
 * while yields, cycle, counts and time are numeric. Unset numeric fields read as zero and unset
 * strings as null.
 */
package com.calranor.shibei.entity.personal.collect;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a string or a primitive, so Java serialization
 * writes the whole object without extra work.
 */
public class CollectNetloan implements Serializable{

	//私募公募
	private String openMoney; //公开募集金额
	private String purchaseMoney; //最低购买金额
	
	//网络信贷
	private String safeguardMode; //保障方式
	
	/**
	 * isZan is an int rather than a boolean, so any value the setter receives is kept, and it
	 * reads 0 when never set.
	 */
	private int isZan;
	private String platformName; // 平台名称
	/**
	 * yearYields is a float, so a value such as 8.8 is held as the nearest float, not exactly;
	 * format it for display if exact digits matter.
	 */
	private float yearYields;// 年化收益
	private String postId;// id
	private int postType;// 帖子类型
	/**
	 * postTime is a long, wide enough for a millisecond count since an epoch; the unit is not
	 * fixed here.
	 */
	private long postTime;// 发帖时间
	/**
	 * The four counters are plain ints with no bound or sign check, so whatever the setter
	 * receives is kept.
	 */
	private int favorNum;// 收藏数
	private int reviewNum;// 评论数
	private int zanNum;// 点赞数
	private int forwardNum;// 转发数

	private String userId;// 用户id
	private String userAvatar; // 用户头像
	private String userNickName; // 用户昵称

	private String content; // 帖子内容
	/**
	 * The cycle is a bare count whose unit lives in investmentUnit, so 12 with a month unit and 12
	 * with a day unit differ only through that second field; read both together.
	 */
	private int investmentCycle; // 投资周期
	private String investmentUnit; // 投资单位
	/**
	 * The money fields from here on are strings, so "1000" and "1,000.00" are both kept as is;
	 * parse before comparing, since as text "900" sorts after "1000".
	 */
	private String startPutMoney; // 起购金额
	private String bidPlan; // 招标规划
	private String borrowMoney; // 借款金额
	private String inputMoney; // 可投金额
	private String residueMoney; // 剩余额度
	private String repaymentWay; // 还款方式
	private String fundGuarantee; // 资金保障

	/**
	 * openType and openUrl work as a pair, so setting one without the other leaves them out of
	 * step.
	 */
	private int openType; 	// 对应的产品模块类型
	private String openUrl; // 产品的以传递的参数

	
	/**
	 * The platform fields are all strings, including the online year and the trusteeship flag, so
	 * no numeric or boolean check is made on them.
	 */
	private String netCreditPlatformId;
	private String netCreditPlatformImg;
	private String platformIsTrusteeship;
	private String platformBackdrop;
	private String platformOnlineYear;
	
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

	public String getSafeguardMode() {
		return safeguardMode;
	}

	public void setSafeguardMode(String safeguardMode) {
		this.safeguardMode = safeguardMode;
	}

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public float getYearYields() {
		return yearYields;
	}

	public void setYearYields(float yearYields) {
		this.yearYields = yearYields;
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

	public String getFundGuarantee() {
		return fundGuarantee;
	}

	public void setFundGuarantee(String fundGuarantee) {
		this.fundGuarantee = fundGuarantee;
	}

	public int getOpenType() {
		return openType;
	}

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

	public String getPlatformIsTrusteeship() {
		return platformIsTrusteeship;
	}

	public void setPlatformIsTrusteeship(String platformIsTrusteeship) {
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

}
