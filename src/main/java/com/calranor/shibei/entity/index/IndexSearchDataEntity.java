/*
 * Holds one search result record as a flat, mutable bean. Each attribute is a private field with a
 * plain getter and setter, and no method reads or writes any field other than its own. Many
 * unrelated attributes share this one class, so a given record may leave most fields at their Java
 * defaults: null for references, 0 for int and long, 0.0 for float and double. Nothing checks that
 * related fields agree, or that flag-like ints hold particular values, so setters and getters can
 * be called in any order.
 */
package com.calranor.shibei.entity.index;

import com.calranor.shibei.entity.dynamic.DynamicRefer;
import com.calranor.shibei.entity.person.PersonalReferEntity;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every field starts at its default until its
 * setter runs.
 */
public class IndexSearchDataEntity {
	private String source;
	private String avatar;
	private String cooperativeAgency;
	/**
	 * setImages keeps the caller's list reference instead of copying it. A list added to after the
	 * call shows the change through getImages, and the field stays null until set.
	 */
	private List<String> images;
	/**
	 * Counters such as viewpointNum, attentionNum, fansNum, zanNum, favorNum, forwardNum and
	 * reviewNum are plain ints with no range check. A counter that was never set reads 0, the same
	 * as a real zero.
	 */
	private int viewpointNum;
	private String image;
	private int attentionNum;
	private int fansNum;
	/**
	 * Yes/no style fields such as isFocus, isSpecialFocus, isZan, isPay and isReceive are ints,
	 * not booleans. Any int, including a negative one, is stored exactly as passed.
	 */
	private int isFocus;
	/**
	 * datetime, startTime and endTime are longs, while postTime and sincIncomeTime are Strings.
	 * None of them is computed from another.
	 */
	private long datetime;
	private String signature;
	private String sendAvatar;
	/**
	 * linkOuter is an int set on its own. No code here ties it to linkUrl.
	 */
	private int linkOuter;
	private int isSpecialFocus;
	private int zanNum;
	private String sendUserId;
	private String title;
	private String cover;
	private String address;
	private String transId;
	/**
	 * postType, openType, isSort, bidPlan, status and processStatus are independent ints. Setting
	 * one never changes another, and nothing limits their values.
	 */
	private int postType;
	private int bidPlan;
	/**
	 * Amounts such as borrowMoney, residueMoney, moneyScale, startPutMoney, startInputMoney,
	 * openMoney and purchaseMoney are kept as Strings. No parsing, arithmetic or format check
	 * happens in this class, and each reads null until set.
	 */
	private String borrowMoney;
	private String content;
	private String escrowCompany;
	private int favorNum;
	private int status;
	private int forwardNum;
	private long endTime;
	/**
	 * This int field is distinct from the String field nvestmentCycle. Writing one leaves the
	 * other untouched.
	 */
	private int investmentCycle;
	private String postId;
	private String fundGuarantee;
	private String investmentUnit;
	private String moneyScale;
	private int isZan;
	private String name;
	private String netCreditPlatformId;
	private String netCreditPlatformImg;
	private int reviewNum;
	private String startPutMoney;
	private int isFavor;
	private int isSort;
	private String logo;
	private String openUrl;
	private int openType;
	private int isPay;
	private String platformBackdrop;
	private String residueMoney;
	private String platformId;
	private int platformIsTrusteeship;
	private String platformName;
	private int processStatus;
	private String platformOnlineYear;
	/**
	 * remainingDays is stored as given and is not derived from startTime or endTime. A caller that
	 * changes endTime must update it separately if the two should match.
	 */
	private int remainingDays;
	private String postTime;
	/**
	 * yearYields is a double, while sevenDaysYearYields and predictEarnings are floats. Moving a
	 * value between them changes precision: 0.1f widened to double reads 0.10000000149011612.
	 */
	private double yearYields;
	private String repaymentWay;
	private long startTime;
	private String userAvatar;
	private String userId;
	private String extractSpeed;
	private String sendUsername;
	private String userNickName;
	private float sevenDaysYearYields;
	private String millionEarnings;
	private String commentsContent;
	private String commentsId;
	private int isReceive;
	private float predictEarnings;
	private String earningsMode;
	private String sincIncomeTime;
	private String currency;
	private String issueBank;
	private String dayExtractUp;
	private String startInputMoney;
	/**
	 * The DynamicRefer object is kept by reference. Changes made to it elsewhere after
	 * setDynamicRefer show through getDynamicRefer.
	 */
	private DynamicRefer dynamicRefer;
	private String childTitle;
	private String username;
	/**
	 * This field differs from isFavor only in letter case and is a separate field. getIsfavor and
	 * setIsfavor use this one, getIsFavor and setIsFavor use the other, and neither setter copies
	 * into the other.
	 */
	private int isfavor;
	private String sendUserAvatar;
	private String openMoney;
	private String safeguardMode;
	/**
	 * This String field is separate from the int investmentCycle. Its accessors are
	 * getNvestmentCycle and setNvestmentCycle.
	 */
	private String nvestmentCycle;
	private String purchaseMoney;
	/**
	 * referContent holds a PersonalReferEntity by reference, separate from dynamicRefer. Both can
	 * be set on the same record.
	 */
	private PersonalReferEntity referContent;
	/**
	 * fromPostDel is a plain int with no rule attached, and it reads 0 until setFromPostDel runs.
	 */
	private int fromPostDel;

	public long getDatetime() {
		return datetime;
	}

	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getChildTitle() {
		return childTitle;
	}

	public void setChildTitle(String childTitle) {
		this.childTitle = childTitle;
	}

	/**
	 * Reads the lowercase isfavor field. A value stored through setIsFavor does not appear here.
	 */
	public int getIsfavor() {
		return isfavor;
	}

	/**
	 * Writes only isfavor. getIsFavor keeps returning whatever was last passed to setIsFavor.
	 */
	public void setIsfavor(int isfavor) {
		this.isfavor = isfavor;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getOpenMoney() {
		return openMoney;
	}

	public void setOpenMoney(String openMoney) {
		this.openMoney = openMoney;
	}

	/**
	 * Returns the String field nvestmentCycle, not the int returned by getInvestmentCycle.
	 */
	public String getNvestmentCycle() {
		return nvestmentCycle;
	}

	public void setNvestmentCycle(String nvestmentCycle) {
		this.nvestmentCycle = nvestmentCycle;
	}

	public String getSafeguardMode() {
		return safeguardMode;
	}

	public void setSafeguardMode(String safeguardMode) {
		this.safeguardMode = safeguardMode;
	}

	public String getPurchaseMoney() {
		return purchaseMoney;
	}

	public void setPurchaseMoney(String purchaseMoney) {
		this.purchaseMoney = purchaseMoney;
	}

	/**
	 * Returns the stored reference itself, or null if setReferContent was never called.
	 */
	public PersonalReferEntity getReferContent() {
		return referContent;
	}

	public void setReferContent(PersonalReferEntity referContent) {
		this.referContent = referContent;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getLinkOuter() {
		return linkOuter;
	}

	public void setLinkOuter(int linkOuter) {
		this.linkOuter = linkOuter;
	}

	/**
	 * This field is declared among the accessors but is still an ordinary instance field. It reads
	 * null until setLinkUrl runs.
	 */
	private String linkUrl;

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns a float, so a double yield passed through here loses precision.
	 */
	public float getPredictEarnings() {
		return predictEarnings;
	}

	public void setPredictEarnings(float predictEarnings) {
		this.predictEarnings = predictEarnings;
	}

	public String getStartInputMoney() {
		return startInputMoney;
	}

	public void setStartInputMoney(String startInputMoney) {
		this.startInputMoney = startInputMoney;
	}

	public String getIssueBank() {
		return issueBank;
	}

	public void setIssueBank(String issueBank) {
		this.issueBank = issueBank;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * Returns exactly what setRemainingDays stored, with no recomputation from the time fields.
	 */
	public int getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(int remainingDays) {
		this.remainingDays = remainingDays;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public String getDayExtractUp() {
		return dayExtractUp;
	}

	public void setDayExtractUp(String dayExtractUp) {
		this.dayExtractUp = dayExtractUp;
	}

	public String getMoneyScale() {
		return moneyScale;
	}

	public void setMoneyScale(String moneyScale) {
		this.moneyScale = moneyScale;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	/**
	 * Reads the float field, distinct from the double returned by getYearYields.
	 */
	public float getSevenDaysYearYields() {
		return sevenDaysYearYields;
	}

	public void setSevenDaysYearYields(float sevenDaysYearYields) {
		this.sevenDaysYearYields = sevenDaysYearYields;
	}

	public String getCooperativeAgency() {
		return cooperativeAgency;
	}

	public void setCooperativeAgency(String cooperativeAgency) {
		this.cooperativeAgency = cooperativeAgency;
	}

	public String getMillionEarnings() {
		return millionEarnings;
	}

	public void setMillionEarnings(String millionEarnings) {
		this.millionEarnings = millionEarnings;
	}

	public String getExtractSpeed() {
		return extractSpeed;
	}

	public void setExtractSpeed(String extractSpeed) {
		this.extractSpeed = extractSpeed;
	}

	public int getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(int isReceive) {
		this.isReceive = isReceive;
	}

	public String getCommentsContent() {
		return commentsContent;
	}

	public void setCommentsContent(String commentsContent) {
		this.commentsContent = commentsContent;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getSendUserAvatar() {
		return sendUserAvatar;
	}

	public void setSendUserAvatar(String sendUserAvatar) {
		this.sendUserAvatar = sendUserAvatar;
	}

	public String getSendUsername() {
		return sendUsername;
	}

	public void setSendUsername(String sendUsername) {
		this.sendUsername = sendUsername;
	}

	public String getCommentsId() {
		return commentsId;
	}

	public void setCommentsId(String commentsId) {
		this.commentsId = commentsId;
	}

	public String getSendAvatar() {
		return sendAvatar;
	}

	public void setSendAvatar(String sendAvatar) {
		this.sendAvatar = sendAvatar;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public int getIsSpecialFocus() {
		return isSpecialFocus;
	}

	public void setIsSpecialFocus(int isSpecialFocus) {
		this.isSpecialFocus = isSpecialFocus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DynamicRefer getDynamicRefer() {
		return dynamicRefer;
	}

	public void setDynamicRefer(DynamicRefer dynamicRefer) {
		this.dynamicRefer = dynamicRefer;
	}

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	/**
	 * Returns the stored list itself, not a copy. Adding to or clearing the result changes this
	 * record, and the result is null if setImages was never called.
	 */
	public List<String> getImages() {
		return images;
	}

	/**
	 * Accepts null or an empty list as is. An empty list and a missing list stay distinguishable
	 * through getImages.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	public int getViewpointNum() {
		return viewpointNum;
	}

	public void setViewpointNum(int viewpointNum) {
		this.viewpointNum = viewpointNum;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getFromPostDel() {
		return fromPostDel;
	}

	public void setFromPostDel(int fromPostDel) {
		this.fromPostDel = fromPostDel;
	}

	public int getBidPlan() {
		return bidPlan;
	}

	public void setBidPlan(int bidPlan) {
		this.bidPlan = bidPlan;
	}

	public String getBorrowMoney() {
		return borrowMoney;
	}

	public void setBorrowMoney(String borrowMoney) {
		this.borrowMoney = borrowMoney;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEscrowCompany() {
		return escrowCompany;
	}

	public void setEscrowCompany(String escrowCompany) {
		this.escrowCompany = escrowCompany;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}

	public int getForwardNum() {
		return forwardNum;
	}

	public void setForwardNum(int forwardNum) {
		this.forwardNum = forwardNum;
	}

	/**
	 * Reads the int investmentCycle, which is 0 until set. It is unrelated to the String from
	 * getNvestmentCycle.
	 */
	public int getInvestmentCycle() {
		return investmentCycle;
	}

	public void setInvestmentCycle(int investmentCycle) {
		this.investmentCycle = investmentCycle;
	}

	public String getFundGuarantee() {
		return fundGuarantee;
	}

	public void setFundGuarantee(String fundGuarantee) {
		this.fundGuarantee = fundGuarantee;
	}

	public String getInvestmentUnit() {
		return investmentUnit;
	}

	public void setInvestmentUnit(String investmentUnit) {
		this.investmentUnit = investmentUnit;
	}

	public String getNetCreditPlatformImg() {
		return netCreditPlatformImg;
	}

	public void setNetCreditPlatformImg(String netCreditPlatformImg) {
		this.netCreditPlatformImg = netCreditPlatformImg;
	}

	/**
	 * Reads the camel-case isFavor field. A value written through setIsfavor is not visible here.
	 */
	public int getIsFavor() {
		return isFavor;
	}

	/**
	 * Writes only isFavor. The lowercase isfavor field keeps its own value.
	 */
	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getIsSort() {
		return isSort;
	}

	public void setIsSort(int isSort) {
		this.isSort = isSort;
	}

	public String getNetCreditPlatformId() {
		return netCreditPlatformId;
	}

	public void setNetCreditPlatformId(String netCreditPlatformId) {
		this.netCreditPlatformId = netCreditPlatformId;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getPlatformBackdrop() {
		return platformBackdrop;
	}

	public void setPlatformBackdrop(String platformBackdrop) {
		this.platformBackdrop = platformBackdrop;
	}

	public int getPlatformIsTrusteeship() {
		return platformIsTrusteeship;
	}

	public void setPlatformIsTrusteeship(int platformIsTrusteeship) {
		this.platformIsTrusteeship = platformIsTrusteeship;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getPlatformOnlineYear() {
		return platformOnlineYear;
	}

	public void setPlatformOnlineYear(String platformOnlineYear) {
		this.platformOnlineYear = platformOnlineYear;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getRepaymentWay() {
		return repaymentWay;
	}

	public void setRepaymentWay(String repaymentWay) {
		this.repaymentWay = repaymentWay;
	}

	public String getResidueMoney() {
		return residueMoney;
	}

	public void setResidueMoney(String residueMoney) {
		this.residueMoney = residueMoney;
	}

	public int getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}

	public String getStartPutMoney() {
		return startPutMoney;
	}

	public void setStartPutMoney(String startPutMoney) {
		this.startPutMoney = startPutMoney;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the double yield as stored, with no rounding or scaling.
	 */
	public double getYearYields() {
		return yearYields;
	}

	public void setYearYields(double yearYields) {
		this.yearYields = yearYields;
	}

	public int getZanNum() {
		return zanNum;
	}

	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
}
