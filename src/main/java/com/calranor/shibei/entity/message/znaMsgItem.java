/*
 * A flat, mutable, serializable holder for one message item. It keeps message identifiers, post
 * data and counters, three separate user identities (user, sender and commenter), an optional
 * CommentRefer, and many platform and financial-product attributes. Each property is a private
 * field behind a plain getter and setter, with no validation and no logic between members. Any
 * subset may be set, in any order. A field that is never set keeps its Java default: null for
 * objects and strings, 0 for int and long, 0.0f for float. Related-looking fields are stored
 * independently, so callers must keep them consistent themselves.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies the public no-argument one and every field starts
 * at its default. Java serialization writes each non-transient field, including referContent.
 */
public class znaMsgItem implements Serializable{
    /**
     * Null until setTitle is called; it is independent of the content and commentsContent fields.
     */
    private String title;

    private String content;

    /**
     * pushLogId and msgId are unrelated strings; setting one never fills or checks the other.
     */
    private String pushLogId;

    private String msgId;

    /**
     * The only field holding another domain object; it stays null for items that carry no
     * referenced comment.
     */
    private CommentRefer referContent;


    /**
     * Returns the stored reference itself, so changes made through it are visible to every other
     * holder of this item.
     */
    public CommentRefer getReferContent() {
        return referContent;
    }

    /**
     * Stores the given reference as is, null included. Serializing this item with a non-null value
     * succeeds only if that CommentRefer instance is itself Serializable.
     */
    public void setReferContent(CommentRefer referContent) {
        this.referContent = referContent;
    }

    /**
     * Returns 0 when setIsFavor was never called, so "unset" and an explicit 0 cannot be told
     * apart.
     */
    public int getIsFavor() {
        return isFavor;
    }

    /**
     * Accepts any int; nothing restricts the flag to 0 or 1.
     */
    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getIsSpecialFocus() {
        return isSpecialFocus;
    }

    public void setIsSpecialFocus(int isSpecialFocus) {
        this.isSpecialFocus = isSpecialFocus;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    /**
     * isZan, zanNum and zanType are three independent fields; setIsZan(1) leaves zanNum unchanged,
     * so a caller toggling a like must update the count separately.
     */
    private int isZan;

    private int isFavor;
    private int isSpecialFocus;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Free text with no format check; null until set.
     */
    private String source;

    /**
     * Returned as a float, so a value set as 4.35f reads back as about 4.3499999. Format it for
     * display rather than comparing it exactly.
     */
    public float getSevenDaysYearYields() {
        return sevenDaysYearYields;
    }

    public void setSevenDaysYearYields(float sevenDaysYearYields) {
        this.sevenDaysYearYields = sevenDaysYearYields;
    }

    /**
     * Unlike millionEarnings, which is text, this yield is numeric; address is declared here, but
     * its accessors sit further down.
     */
    private float sevenDaysYearYields;
    private String address;

    public String getCooperativeAgency() {
        return cooperativeAgency;
    }

    public void setCooperativeAgency(String cooperativeAgency) {
        this.cooperativeAgency = cooperativeAgency;
    }

    private String cooperativeAgency;

    /**
     * Amount fields such as this are kept as strings; callers must parse them before doing
     * arithmetic, and a non-numeric value is stored without complaint.
     */
    private String millionEarnings;


    private String extractSpeed;
    private String dayExtractUp;
    private String moneyScale;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    /**
     * platformId and netCreditPlatformId are separate fields; setting one does not copy into the
     * other.
     */
    private String platformId;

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


    /**
     * Stored as a long with default 0L; the class does not fix a unit or epoch, so it must match
     * whatever postTime uses.
     */
    private long commentsTime;

    private String postId;

    private int postType;

    private long postTime;

    /**
     * favorNum, reviewNum, zanNum and forwardNum accept any int. Incrementing via get plus one
     * then set from 2147483647 wraps to -2147483648.
     */
    private int favorNum;

    private int reviewNum;

    private int zanNum;

    private int forwardNum;

    /**
     * The post author's identity; the send* and comments* groups below hold two other people and
     * are never derived from these fields.
     */
    private String userId;

    private String userAvatar;

    private String username;

    private int isFocus;

    /**
     * Accessors for the sender group, which is set only through these four setters.
     */
    public String getSendUsername() {
        return sendUsername;
    }

    public void setSendUsername(String sendUsername) {
        this.sendUsername = sendUsername;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    private String sendUsername;

    private String sendNickName;

    private String sendAvatar;

    private String sendUserId;


    /**
     * Accessors for the commenter group; commentsContent is distinct from content, and commentsId
     * is distinct from postId.
     */
    public String getCommentsUsername() {
        return commentsUsername;
    }

    public void setCommentsUsername(String commentsUsername) {
        this.commentsUsername = commentsUsername;
    }

    public String getCommentsUserNickName() {
        return commentsUserNickName;
    }

    public void setCommentsUserNickName(String commentsUserNickName) {
        this.commentsUserNickName = commentsUserNickName;
    }

    public String getCommentsUserAvatar() {
        return commentsUserAvatar;
    }

    public void setCommentsUserAvatar(String commentsUserAvatar) {
        this.commentsUserAvatar = commentsUserAvatar;
    }

    public String getCommentsUserId() {
        return commentsUserId;
    }

    public void setCommentsUserId(String commentsUserId) {
        this.commentsUserId = commentsUserId;
    }

    public String getCommentsContent() {
        return commentsContent;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    private String commentsUsername;

    private String commentsUserNickName;

    private String commentsUserAvatar;

    private String commentsUserId;

    private String commentsContent;

    private String commentsId;

    /**
     * Independent of isZan; any int is accepted.
     */
    public int getZanType() {
        return zanType;
    }

    public void setZanType(int zanType) {
        this.zanType = zanType;
    }

    private int zanType;
    private float yearYields;
    /**
     * investmentCycle is numeric, while investmentUnit is separate text. The class never combines
     * them, so a cycle of 12 with unit null is storable.
     */
    private int investmentCycle;
    private String investmentUnit;
    /**
     * startPutMoney and startInputMoney are two distinct fields with no syncing between them.
     */
    private String startPutMoney;
    private String bidPlan;
    private String borrowMoney;
    private String inputMoney;
    private String residueMoney;

    private String repaymentWay;

    private String fundGuarantee;

    /**
     * openType and openUrl are not cross-checked; a type can be set while the URL stays null.
     */
    private int openType;

    private String openUrl;

    private String netCreditPlatformId;


    public String getNetCreditPlatformImg() {
        return netCreditPlatformImg;
    }

    public void setNetCreditPlatformImg(String netCreditPlatformImg) {
        this.netCreditPlatformImg = netCreditPlatformImg;
    }

    /**
     * Stored as plain text like the other image and logo fields; no loading happens here.
     */
    private String netCreditPlatformImg;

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

    /**
     * Kept as an int flag with default 0; the other platform descriptors next to it are strings.
     */
    private int platformIsTrusteeship;

    private String platformBackdrop;

    /**
     * A string, so values such as "3" or "2015" are never checked or converted.
     */
    private String platformOnlineYear;

    private String platformName;




    /**
     * A float like yearYields, with the same roughly seven-significant-digit precision.
     */
    private float predictEarnings;
    private String startInputMoney;
    private String issueBank;
    private String currency;
    private String sincIncomeTime;
    private String earningsMode;
    private String bankId;
    private String cover;
    /**
     * startTime and endTime are strings with no ordering check; an endTime earlier than startTime
     * is accepted.
     */
    private String startTime;
    private String endTime;
    /**
     * linkOuter is an int flag and linkUrl is text; neither setter consults the other.
     */
    private int linkOuter;
    private String linkUrl;
    /**
     * status and processStatus change independently; both default to 0.
     */
    private int status;
    private int processStatus;

    /**
     * name, logo and spell carry no constraints and default to null.
     */
    private String name;
    private String logo;
    private String spell;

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

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getFundGuarantee() {
        return fundGuarantee;
    }

    public void setFundGuarantee(String fundGuarantee) {
        this.fundGuarantee = fundGuarantee;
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

    public String getInputMoney() {
        return inputMoney;
    }

    public void setInputMoney(String inputMoney) {
        this.inputMoney = inputMoney;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public String getBidPlan() {
        return bidPlan;
    }

    public void setBidPlan(String bidPlan) {
        this.bidPlan = bidPlan;
    }

    public String getStartPutMoney() {
        return startPutMoney;
    }

    public void setStartPutMoney(String startPutMoney) {
        this.startPutMoney = startPutMoney;
    }

    public String getInvestmentUnit() {
        return investmentUnit;
    }

    public void setInvestmentUnit(String investmentUnit) {
        this.investmentUnit = investmentUnit;
    }

    public int getInvestmentCycle() {
        return investmentCycle;
    }

    public void setInvestmentCycle(int investmentCycle) {
        this.investmentCycle = investmentCycle;
    }

    public float getYearYields() {
        return yearYields;
    }

    public void setYearYields(float yearYields) {
        this.yearYields = yearYields;
    }

    public String getEarningsMode() {
        return earningsMode;
    }

    public void setEarningsMode(String earningsMode) {
        this.earningsMode = earningsMode;
    }

    public String getSincIncomeTime() {
        return sincIncomeTime;
    }

    public void setSincIncomeTime(String sincIncomeTime) {
        this.sincIncomeTime = sincIncomeTime;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIssueBank() {
        return issueBank;
    }

    public void setIssueBank(String issueBank) {
        this.issueBank = issueBank;
    }

    public String getStartInputMoney() {
        return startInputMoney;
    }

    public void setStartInputMoney(String startInputMoney) {
        this.startInputMoney = startInputMoney;
    }

    public float getPredictEarnings() {
        return predictEarnings;
    }

    public void setPredictEarnings(float predictEarnings) {
        this.predictEarnings = predictEarnings;
    }

    /**
     * Returns the address field declared near the top with sevenDaysYearYields.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    /**
     * Returns 0 if never set, the same as an explicit 0.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }


    /**
     * Counter getters return the stored int directly, and any negative value set earlier comes
     * back unchanged.
     */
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

    /**
     * The author's username; getSendUsername and getCommentsUsername read separate fields.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * Returns the item's own body text, not the commenter's text in commentsContent.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Returns 0L when no post time was set.
     */
    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    /**
     * Returns 0L when no comment time was set.
     */
    public long getCommentsTime() {
        return commentsTime;
    }

    public void setCommentsTime(long commentsTime) {
        this.commentsTime = commentsTime;
    }

    /**
     * Null until setPushLogId is called; nothing here generates an identifier.
     */
    public String getPushLogId() {
        return pushLogId;
    }

    public void setPushLogId(String pushLogId) {
        this.pushLogId = pushLogId;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * Overwrites any earlier msgId without checks, null included.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
