/*
 * One entry of the list held by IndexOptionalEntity, flattened into a single object. It holds a
 * post's id, content, type and time, four counters, the publisher's user fields, the platform's
 * name, short name, logo and star rating, and a long set of product terms stored mostly as
 * strings. Every member is a private field with a plain getter and setter, and nothing is parsed,
 * checked or derived. Fields are often declared away from their accessors. Which groups get filled
 * for a given entry depends on whoever builds it: unset numbers read 0 and unset strings read
 * null.
 */
package com.calranor.shibei.entity.index;

/**
 *chooseList	精选信息列表
 */
public class IndexOptionalListEntity implements java.io.Serializable {

    /**
     * Identifies the post this entry refers to, kept as a string and never parsed here.
     */
    private String postId;

    /**
     * 帖子内容
     */
    private String content;

    /**
     * longvarchar	2	帖子logo
     */
    private String logo;
    /**
     * 1 平台 2 活动
     */
    private int fromPostDel;

    /**
     * These accessors read fields declared further down. Java resolves a field anywhere in the
     * class, so moving the declarations changes nothing.
     */
    public String getExtractSpeed() {
        return extractSpeed;
    }

    public void setExtractSpeed(String extractSpeed) {
        this.extractSpeed = extractSpeed;
    }

    public String getEarningsMode() {
        return earningsMode;
    }

    public void setEarningsMode(String earningsMode) {
        this.earningsMode = earningsMode;
    }

    /**
     * Stored as text, so any percent sign or decimal format comes back exactly as it was set, with
     * no conversion to a number here.
     */
    public String getSevenDaysYearYields() {
        return sevenDaysYearYields;
    }

    public void setSevenDaysYearYields(String sevenDaysYearYields) {
        this.sevenDaysYearYields = sevenDaysYearYields;
    }

    public String getPredictEarnings() {
        return predictEarnings;
    }

    public void setPredictEarnings(String predictEarnings) {
        this.predictEarnings = predictEarnings;
    }

    public String getIssueBank() {
        return issueBank;
    }

    public void setIssueBank(String issueBank) {
        this.issueBank = issueBank;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }

    public void setRepaymentWay(String repaymentWay) {
        this.repaymentWay = repaymentWay;
    }
    /**
     * Parameters	以下为活动评论信息
     * Req
     * theme(活动主题POST_THEME)
     *         longvarchar	2000	帖子内容
     *         content
     *          平台评论信息
     *          yearYields	longvarchar	20	周期年化收益
                    investmentCycle	longvarchar	20	投资周期
                    incomeType	longvarchar	20	收益方式
     */

    /*
    平台评论信息
     */
    private String extractSpeed;//  运作时间，天数字符串+天 例 1天'
    private String earningsMode;//红利方式（选择加息或者加固定金额）
    /**
     * This yield is a String while yearYields is an int, so comparing the two needs parsing first.
     */
    private String sevenDaysYearYields;
    private String predictEarnings;//  longvarchar	20	预期收益
    private String issueBank;//  longvarchar	20	发行银行
    private String repaymentWay;//longvarchar	20	还款方式
    /**
     * The only yield held as an int, so a fractional rate can't be stored without loss; for
     * example, casting 5.8 to int leaves 5.
     */
    private int yearYields;
    private String investmentCycle;
    private String incomeType;
    /**
     * The amount fields from here through purchaseMoney are strings. Any arithmetic needs parsing
     * by the caller, and Integer.parseInt or Double.parseDouble throws NumberFormatException on
     * empty or non-numeric text.
     */
    private String startPutMoney;
    private String openMoney;
    private String residueMoney;
    private String purchaseMoney;
    private String accessWay;
    private String safeguardMode;
    private String interestWay;
    private String incomeSettlement;
    private String complexFunction;
    private String investmentScope;
    private String creditTransfer;
    /**
     * Kept as a String and separate from the double starLevel, so neither field updates the other.
     */
    private String starTotalBility;
    /**
     * The platform id and image are plain strings, and this class neither resolves the id nor
     * loads the image.
     */
    private String netCreditPlatformId;
    private String netCreditPlatformImg;
    private int platformIsTrusteeship;	//平台是否托管
    private String platformBackdrop;
    private String platformOnlineYear;
    private String platformName;
    private String escrowCompany;

    public String getStartPutMoney() {
        return startPutMoney;
    }

    public void setStartPutMoney(String startPutMoney) {
        this.startPutMoney = startPutMoney;
    }

    public String getOpenMoney() {
        return openMoney;
    }

    public void setOpenMoney(String openMoney) {
        this.openMoney = openMoney;
    }

    public String getResidueMoney() {
        return residueMoney;
    }

    public void setResidueMoney(String residueMoney) {
        this.residueMoney = residueMoney;
    }

    public String getPurchaseMoney() {
        return purchaseMoney;
    }

    public void setPurchaseMoney(String purchaseMoney) {
        this.purchaseMoney = purchaseMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getYearYields() {
        return yearYields;
    }

    public void setYearYields(int yearYields) {
        this.yearYields = yearYields;
    }

    public String getInvestmentCycle() {
        return investmentCycle;
    }

    public void setInvestmentCycle(String investmentCycle) {
        this.investmentCycle = investmentCycle;
    }

    public String getIncomeType() {
        return incomeType;
    }

    public void setIncomeType(String incomeType) {
        this.incomeType = incomeType;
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

    public String getStarTotalBility() {
        return starTotalBility;
    }

    public void setStarTotalBility(String starTotalBility) {
        this.starTotalBility = starTotalBility;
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

    public String getEscrowCompany() {
        return escrowCompany;
    }

    public void setEscrowCompany(String escrowCompany) {
        this.escrowCompany = escrowCompany;
    }

    /**
     * Declared between accessor groups. Like the other int flags, it reads 0 until set, and the
     * setter accepts any value.
     */
    private int isFavor;

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    /**
     * A new instance returns 0, which is neither of the two values listed at the field, so a 0
     * here means the field was never set or was set to 0 on purpose.
     */
    public int getFromPostDel() {
        return fromPostDel;
    }

    public void setFromPostDel(int fromPostDel) {
        this.fromPostDel = fromPostDel;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    /**
     * Returns the int stored by setPostType, or 0 if it was never called, with no mapping of
     * values to kinds here.
     */
    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    /**
     * longvarchar	1	帖子评论类型
     * postType
     */

    private int postType;

    /**
     * longvarchar	20	活动结束时间
     * postTime
     */
    private String postTime;

    /**
     * postTime is a String here but a long in HomeData, so copying it between the two classes
     * needs a conversion.
     */
    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    /**
     * favorNum, reviewNum, zanNum and forwardNum are four separate counters with no derived total,
     * and each setter overwrites the value instead of adding to it.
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

    /**
     * int	10	点赞数
     * favorNum
     */
    private int favorNum;

    /**
     * int	10	评论数
     * reviewNum
     */
    private int reviewNum;

    /**
     * int	10	浏览数
     * zanNum
     */
    private int zanNum;
    /**
     * int	10	转发数
     * forwardNum
     */
    private int forwardNum;
    /**
     * Parameters	以下为活动发布信息
     * Req
     * user(发帖人信息USER)
     *          longvarchar	32	用户标识
             *         userId
             *         longvarchar	2	用户头像
             *         userAvatar
             *         longvarchar	65	用户姓名
             *         userName
     *
     * Req
     * platform(平台活动PLATFORM)
     *          longvarchar	65	平台全名
             *         name
             *         longvarchar	2	平台logo
             *         logo
             *         longvarchar	40	平台简称
             *         spell
     *         double	16	平台星数
             *         starLevel
             *         longvarchar	2	提现速度
             *         extractSpeed
     */
    /*
    发布信息
     */
    private String userId;
    /**
     * The publisher's userId, userAvatar and username sit directly on the entry as strings, not
     * inside a nested user object.
     */
    private String userAvatar;
    private String username;


    /*
    发布平台
     */
    /**
     * 平台全名
     */
    private String name;
    /**
     * 平台简称
     */
    private String spell;
    /**
     * 平台星数
     */
    private double starLevel;

    /**
     *  是否排行0 排行 1未排行
     */
    private int isSort;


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
     * The accessor pair uses the lowercase name username, unlike userId and userAvatar, so tools
     * that map by bean property name see the property as username.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The platform's identity is spread over name, spell, logo and starLevel, and nothing links
     * these to platformName or netCreditPlatformId, which are separate fields.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field is declared near the top with the post fields, but these accessors sit among the
     * platform accessors; both groups use the same single field.
     */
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
     * A plain double with no range check, so a value such as 4.5 comes back exactly and a negative
     * value is accepted too.
     */
    public double getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(double starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * A new instance returns 0, which the field note maps to the ranked case, so an entry built
     * without calling setIsSort reads as ranked.
     */
    public int getIsSort() {
        return isSort;
    }

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }
}
