/*
 * Holds the data of one post record as a mutable bean. The record covers the post itself, its
 * author, the sender of a comment, a linked platform and a financial product. Each private field
 * has one public getter and setter pair, which read and write only that field. No constructor is
 * declared, so Java supplies a no-argument one and every field starts at its default: null for
 * String, List and DynamicRefer, 0 for int, 0.0 for float and double. No accessor validates or
 * converts its value, so setters may be called in any order and each getter returns what its
 * setter last stored.
 */
package com.calranor.shibei.entity.person;

import com.calranor.shibei.entity.dynamic.DynamicRefer;

import java.util.List;

public class PersonalReferPostEntity {


    /**
     * Money and rate values like this one are kept as String rather than a number, so the bean
     * neither parses nor checks them; any text or null is stored exactly as given.
     */
    private String dayExtractUp;
    private String moneyScale;
    private String logo;
    private String platformId;
    private String userNickName;
    /**
     * This field is a float, while yearYields below is a double. A float keeps about seven
     * significant decimal digits, so a value stored here can lose its last digits where the same
     * value kept in yearYields would not.
     */
    private float sevenDaysYearYields;
    private String cooperativeAgency;
    private String millionEarnings;
    private String extractSpeed;
    /**
     * Like every int field here, this starts at 0. A getter result of 0 therefore cannot tell an
     * explicit setIsReceive(0) apart from a setter that was never called.
     */
    private int isReceive;
    private String commentsContent;
    private String sendUserId;
    private String sendUserAvatar;
    private String sendUsername;
    private String commentsId;
    private String sendAvatar;
    /**
     * A nested object held by reference. It stays null until setDynamicRefer is called, and the
     * bean never creates one itself.
     */
    private DynamicRefer dynamicRefer;
    private int viewpointNum;
    private int attentionNum;
    private int fansNum;
    private int bidPlan;
    private String borrowMoney;
    private String escrowCompany;
    /**
     * investmentCycle is an int, while nvestmentCycle further down is a String. They are separate
     * fields, and setting one leaves the other unchanged.
     */
    private int investmentCycle;
    private String fundGuarantee;
    private String investmentUnit;
    private String netCreditPlatformImg;
    private int isSort;
    private String netCreditPlatformId;
    private int openType;
    private String platformBackdrop;
    private int platformIsTrusteeship;
    private String platformOnlineYear;
    private String repaymentWay;
    private String residueMoney;
    private String startPutMoney;
    /**
     * This is the only double field. It defaults to 0.0, so an unset yield reads the same as an
     * explicit zero.
     */
    private double yearYields;
    private int fromPostDel;
    /**
     * A float, so a double argument must be cast by the caller before setPredictEarnings accepts
     * it.
     */
    private float predictEarnings;
    private String startInputMoney;
    private String issueBank;
    private String currency;
    private String sincIncomeTime;
    private String earningsMode;
    private String name;
    private String openMoney;
    /**
     * A String kept independently of the int investmentCycle; nothing keeps the two in step.
     */
    private String nvestmentCycle;
    private String safeguardMode;
    private String purchaseMoney;
    /**
     * The list is stored by reference. It is null until setImages is called, and the bean neither
     * creates nor copies it.
     */
    private List<String> images;
    private String transId;
    private int linkOuter;
    private int forwardNum;
    private int isFocus;
    private int zanNum;
    private String linkUrl;
    private int processStatus;
    private int isZan;
    private String endTime;
    private String userAvatar;
    private int reviewNum;
    private String startTime;
    private int isSpecialFocus;
    private String title;
    private String cover;
    private String username;
    private int isFavor;
    private String platformName;
    private int favorNum;
    private String userId;
    private String postTime;
    private int remainingDays;
    private int isPay;
    private int postType;
    private int status;
    private String openUrl;
    private String postId;
    /**
     * This is the last field. The class declares no equals, hashCode or toString, so two beans
     * with equal field values still compare by identity.
     */
    private String content;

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
     * Returns the stored float unchanged. It is 0.0f when the setter was never called.
     */
    public float getSevenDaysYearYields() {
        return sevenDaysYearYields;
    }

    /**
     * Java will not narrow a double to float implicitly, so a double expression passed here needs
     * an explicit (float) cast.
     */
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

    /**
     * Returns the raw int with no mapping to a boolean. Any int the setter received comes back as
     * is, not only 0 or 1.
     */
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

    /**
     * Returns null until setDynamicRefer has run, so a caller reading nested values must check for
     * null first.
     */
    public DynamicRefer getDynamicRefer() {
        return dynamicRefer;
    }

    /**
     * Stores the caller's object itself, so later changes made through that reference show up in
     * getDynamicRefer.
     */
    public void setDynamicRefer(DynamicRefer dynamicRefer) {
        this.dynamicRefer = dynamicRefer;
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

    public String getEscrowCompany() {
        return escrowCompany;
    }

    public void setEscrowCompany(String escrowCompany) {
        this.escrowCompany = escrowCompany;
    }

    /**
     * Reads only the int field. A value set through setNvestmentCycle does not appear here.
     */
    public int getInvestmentCycle() {
        return investmentCycle;
    }

    /**
     * Accepts any int, including zero and negatives, and does not update nvestmentCycle.
     */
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

    public String getPlatformOnlineYear() {
        return platformOnlineYear;
    }

    public void setPlatformOnlineYear(String platformOnlineYear) {
        this.platformOnlineYear = platformOnlineYear;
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

    public String getStartPutMoney() {
        return startPutMoney;
    }

    public void setStartPutMoney(String startPutMoney) {
        this.startPutMoney = startPutMoney;
    }

    /**
     * Returns 0.0 when unset. Because of double rounding, a value such as 0.1 comes back as the
     * nearest double, not an exact decimal.
     */
    public double getYearYields() {
        return yearYields;
    }

    public void setYearYields(double yearYields) {
        this.yearYields = yearYields;
    }

    public int getFromPostDel() {
        return fromPostDel;
    }

    public void setFromPostDel(int fromPostDel) {
        this.fromPostDel = fromPostDel;
    }

    public float getPredictEarnings() {
        return predictEarnings;
    }

    /**
     * Stores the float as given; no rounding or scaling is applied.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenMoney() {
        return openMoney;
    }

    public void setOpenMoney(String openMoney) {
        this.openMoney = openMoney;
    }

    /**
     * Returns the String field, which is independent of getInvestmentCycle; it is null when never
     * set.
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
     * Returns the same List object that setImages stored, not a copy. Changes made through the
     * returned list show in later getImages calls and in the caller's original list.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the given reference directly. Passing null makes getImages return null, and an empty
     * list stays empty.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public int getLinkOuter() {
        return linkOuter;
    }

    public void setLinkOuter(int linkOuter) {
        this.linkOuter = linkOuter;
    }

    /**
     * Counter getters such as this one return whatever int was set. The bean never increments a
     * count itself.
     */
    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    /**
     * Times are Strings with no parsing. The bean does not check their format or whether startTime
     * comes before endTime.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * Returns the stored int. Nothing here computes it from startTime or endTime.
     */
    public int getRemainingDays() {
        return remainingDays;
    }

    /**
     * Accepts any int, including negative values, without a range check.
     */
    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    /**
     * Returns the raw int as set, defaulting to 0.
     */
    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    /**
     * Returns the raw int with no set of allowed values enforced here.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Overwrites any earlier status. processStatus is a separate field and is not changed.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    /**
     * Stores the String without checking its form; null is allowed.
     */
    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Stores the id as given. The bean does not check it for uniqueness or emptiness.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Returns the post body String. It is null if setContent was never called.
     */
    public String getContent() {
        return content;
    }

    /**
     * Replaces the stored body with the given String, or with null, no matter what was stored
     * before.
     */
    public void setContent(String content) {
        this.content = content;
    }


}
