/*
 * Carries one post as a flat record: its id, type, time, four counts and author, followed by a
 * long run of product, platform, display and per-user state fields on the same object. Every
 * member is a private field with a plain getter and setter. None derives one value from another,
 * so the counts, yields and money figures hold exactly what a caller stored. Primitive fields read
 * 0 until set, while every String field, and with it every id, text or money value, reads null.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class atPost implements Serializable {
    private String postId;
    /**
     * An int type code with no range enforced; an unset post reads 0.
     */
    private int postType;
    /**
     * A long, unlike startTime and endTime further down, which are Strings and are never parsed
     * here.
     */
    private long postTime;
    /**
     * The four counters are independent ints; setting reviewNum, for example, leaves zanNum and
     * the others unchanged.
     */
    private int favorNum;
    private int reviewNum;
    private int zanNum;
    private int forwardNum;
    /**
     * Author fields. Nothing ties userId to the nickname or avatar, so each one must be set
     * separately.
     */
    private String userId;
    private String userAvatar;
    private String userNickName;
    /**
     * The post body text, kept separate from the title and cover declared below.
     */
    private String content;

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

    /**
     * These fields are declared after the first group of accessors but are still ordinary instance
     * fields of the same object, so they start at 0 or null along with the fields above. A float
     * keeps about seven significant digits: storing 12345.678 gives back 12345.677734375 from
     * getPredictEarnings.
     */
    private float predictEarnings;
    /**
     * An int whose unit is not part of the number; investmentUnit below is a separate String that
     * is set on its own.
     */
    private int investmentCycle;
    private String investmentUnit;
    /**
     * Money amounts such as startInputMoney, startPutMoney, borrowMoney, inputMoney, residueMoney
     * and millionEarnings are Strings, so no arithmetic or formatting is applied to them here.
     */
    private String startInputMoney;
    private String issueBank;
    private String currency;
    /**
     * Both times are kept as text, so sorting on them compares characters, not dates.
     */
    private String startTime;
    private String endTime;
    private String sincIncomeTime;
    private String earningsMode;
    private String address;
    private String logo;
    private String bankId;
    /**
     * A float, while yearYields further down is an int that holds whole numbers only.
     */
    private float sevenDaysYearYields;
    private String cooperativeAgency;
    private String millionEarnings;
    private String extractSpeed;
    private String dayExtractUp;
    private String moneyScale;
    private String platformId;
    /**
     * Because this is an int, a fractional figure needs an explicit cast that drops the fraction:
     * (int) 4.75f stores 4.
     */
    private int yearYields;
    private String startPutMoney;
    private String bidPlan;
    private String borrowMoney;
    private String inputMoney;
    private String residueMoney;
    private String repaymentWay;
    private String fundGuarantee;
    /**
     * openType and openUrl are plain Strings; nothing here checks that the URL is well formed.
     */
    private String openType;
    private String openUrl;
    /**
     * netCreditPlatformId and platformId are separate fields; setting one leaves the other
     * unchanged.
     */
    private String netCreditPlatformId;
    private String netCreditPlatformImg;
    /**
     * An int flag rather than a boolean; it reads 0 until set, and no value is rejected.
     */
    private int platformIsTrusteeship;
    private String platformBackdrop;
    private String platformOnlineYear;
    /**
     * platformName, platformBackdrop and platformOnlineYear are all text; the year in particular
     * is not stored as a number.
     */
    private String platformName;
    private String cover;
    private String title;
    /**
     * linkOuter and linkUrl are independent, so a URL can be stored with any linkOuter value,
     * including the default 0.
     */
    private int linkOuter;
    private String linkUrl;
    /**
     * status and processStatus are two separate int codes, and no ordering or transition rules
     * between them are enforced here.
     */
    private int status;
    private int processStatus;
    private String source;
    /**
     * Per-user state flags, like those in commentsMeItem, are ints that read 0 until set; nothing
     * limits them to 0 and 1.
     */
    private int isFocus;
    private int isSpecialFocus;
    private int isFavor;
    private int isZan;
    public float getPredictEarnings() {
        return predictEarnings;
    }

    /**
     * Stores the float as given, with no rounding and no check against negative or NaN values.
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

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

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public int getYearYields() {
        return yearYields;
    }

    /**
     * Takes an int, so a caller holding a fractional yield must convert it before calling.
     */
    public void setYearYields(int yearYields) {
        this.yearYields = yearYields;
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

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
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

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLinkOuter() {
        return linkOuter;
    }

    public void setLinkOuter(int linkOuter) {
        this.linkOuter = linkOuter;
    }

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

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getIsZan() {
        return isZan;
    }

    /**
     * Like every other setter here, this one only assigns its field, so calling the setters in any
     * order gives the same final state.
     */
    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }
}
