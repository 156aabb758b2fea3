/*
 * Carries the flat record of a single bid product: five int star ratings, explanation texts, money
 * amounts, timing values, access and function codes, ids and a copy of the platform's display
 * data. Each field is private and is reached only through its own getter and setter. These store
 * and return the value with no checks, conversion or cross-field logic, so fields may be filled in
 * any order. Unset int and long fields read as 0, the float as 0.0 and String fields as null.
 * Because the class is Serializable, its field names and types make up its Java serialized shape.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:标的产品基础数据实体
 */
public class NetProductBidBasic implements Serializable {
    /**
     * The five star ratings are plain ints with no range check, and a rating that was never set
     * reads as 0, which looks the same as an explicit 0.
     */
    private int    starEasyBility;       //易投资级
    private int    starTotalBility;      //综合评级
    private int    starSafety;           //安全性级
    private int    starRentability;      //收益性级
    private int    starFlexibility;      //变现性级

    /**
     * This free-text explanation is kept apart from every numeric field, and setting it changes
     * nothing else on the object.
     */
    private String speedExtractionExplain; //速提说明

    /**
     * This text sits beside the numeric yearYields, but the two are stored and set independently,
     * so they can disagree if only one is updated.
     */
    private String yearYieldsExplain; //年化收益说明

    /**
     * This amount is an int while the other amounts here are Strings, so it can be used in
     * arithmetic directly but cannot hold a fraction or a value above Integer.MAX_VALUE.
     */
    private int    openMoney; //开放金额
    private String bidPlan;
    private String bidUrl;  //url
    /**
     * This amount, like inputMoney, residueMoney, startPutMoney and purchaseMoney, is a String and
     * must be parsed before any arithmetic; its setter accepts any text, including null.
     */
    private String borrowMoney;
    /**
     * createDate and createTime are two separate longs, and neither setter derives or checks the
     * other.
     */
    private long   createDate;
    private long   createTime;
    private String fundGuarantee;
    private int    incomeSettlement;
    private String inputMoney;
    private int investmentCycle;
    private String investmentUnit;
    private int    openType;
    private String openUrl;
    private String repaymentWay;
    private String residueMoney;
    private String startPutMoney;
    private String title;
    /**
     * A float cannot represent most decimal fractions exactly; for example, 0.1f holds about
     * 0.100000001, so round when formatting and avoid exact equality checks.
     */
    private float  yearYields;

    /**
     * accessWay and complexFunction are int codes; this class defines no constants or validation
     * for them, so any int is stored.
     */
    private int    accessWay; //进入方式
    private String redemptionRules; //赎回规则
    private int    complexFunction; //复合功能
    private String safeguardMode; //安全保障方式


    /**
     * Both ids are Strings stored as given, and nothing in this class resolves them to other
     * objects.
     */
    private String netCreditDetailId;
    private String netCreditPlatformId;

    /**
     * The platform fields from here on are flat copies rather than a reference to a netPlatform or
     * netPlatformProperty, so changes made on those objects do not reach this one.
     */
    private String netCreditPlatformImg; //平台图片
    private String platformBackdrop; //平台封面
    /**
     * The trusteeship flag is an int here, so any int is stored, not only 0 or 1.
     */
    private int platformIsTrusteeship; //平台是否托管
    private String platformOnlineYear; //平台上线时长
    private String platFormName;
    private String crawlerSource;   //爬虫来源
    /**
     * isShow is an int rather than a boolean, so getIsShow exposes a bean property named isShow
     * that can hold any int value.
     */
    private int isShow;     //是否在页面上显示
    /**
     * The sort key is kept as a String, so ordering it as text puts "10" before "9"; convert it to
     * a number first when numeric order is needed.
     */
    private String sort;     //排序
    private String content; //协议内容
    private String purchaseMoney; //购买金额

    /**
     * Getter and setter names match the field names exactly, odd spellings included, so renaming a
     * field without its accessors, or the reverse, breaks bean-style property lookup.
     */
    public int getStarEasyBility() {
        return starEasyBility;
    }

    public void setStarEasyBility(int starEasyBility) {
        this.starEasyBility = starEasyBility;
    }

    public String getYearYieldsExplain() {
        return yearYieldsExplain;
    }

    public void setYearYieldsExplain(String yearYieldsExplain) {
        this.yearYieldsExplain = yearYieldsExplain;
    }

    public String getSpeedExtractionExplain() {
        return speedExtractionExplain;
    }

    public void setSpeedExtractionExplain(String speedExtractionExplain) {
        this.speedExtractionExplain = speedExtractionExplain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPurchaseMoney() {
        return purchaseMoney;
    }

    public void setPurchaseMoney(String purchaseMoney) {
        this.purchaseMoney = purchaseMoney;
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

    public int getStarRentability() {
        return starRentability;
    }

    public void setStarRentability(int starRentability) {
        this.starRentability = starRentability;
    }

    public int getStarFlexibility() {
        return starFlexibility;
    }

    public void setStarFlexibility(int starFlexibility) {
        this.starFlexibility = starFlexibility;
    }

    public String getRedemptionRules() {
        return redemptionRules;
    }

    public void setRedemptionRules(String redemptionRules) {
        this.redemptionRules = redemptionRules;
    }

    public int getIncomeSettlement() {
        return incomeSettlement;
    }

    public void setIncomeSettlement(int incomeSettlement) {
        this.incomeSettlement = incomeSettlement;
    }

    public String getSafeguardMode() {
        return safeguardMode;
    }

    public void setSafeguardMode(String safeguardMode) {
        this.safeguardMode = safeguardMode;
    }

    public int getComplexFunction() {
        return complexFunction;
    }

    public void setComplexFunction(int complexFunction) {
        this.complexFunction = complexFunction;
    }

    public int getAccessWay() {
        return accessWay;
    }

    public void setAccessWay(int accessWay) {
        this.accessWay = accessWay;
    }

    public int getOpenMoney() {
        return openMoney;
    }

    public void setOpenMoney(int openMoney) {
        this.openMoney = openMoney;
    }

    public String getBidPlan() {
        return bidPlan;
    }

    public void setBidPlan(String bidPlan) {
        this.bidPlan = bidPlan;
    }

    public String getBidUrl() {
        return bidUrl;
    }

    public void setBidUrl(String bidUrl) {
        this.bidUrl = bidUrl;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFundGuarantee() {
        return fundGuarantee;
    }

    public void setFundGuarantee(String fundGuarantee) {
        this.fundGuarantee = fundGuarantee;
    }

    public String getInputMoney() {
        return inputMoney;
    }

    public void setInputMoney(String inputMoney) {
        this.inputMoney = inputMoney;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getYearYields() {
        return yearYields;
    }

    public void setYearYields(float yearYields) {
        this.yearYields = yearYields;
    }

    public String getNetCreditDetailId() {
        return netCreditDetailId;
    }

    public void setNetCreditDetailId(String netCreditDetailId) {
        this.netCreditDetailId = netCreditDetailId;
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

    public String getPlatformOnlineYear() {
        return platformOnlineYear;
    }

    public void setPlatformOnlineYear(String platformOnlineYear) {
        this.platformOnlineYear = platformOnlineYear;
    }

    public String getCrawlerSource() {
        return crawlerSource;
    }

    public void setCrawlerSource(String crawlerSource) {
        this.crawlerSource = crawlerSource;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * The capital F in getPlatFormName yields the bean property platFormName, matching the field,
     * so a lookup of platformName would not find it.
     */
    public String getPlatFormName() {
        return platFormName;
    }

    public void setPlatFormName(String platFormName) {
        this.platFormName = platFormName;
    }

    public String getPlatformBackdrop() {
        return platformBackdrop;
    }

    public void setPlatformBackdrop(String platformBackdrop) {
        this.platformBackdrop = platformBackdrop;
    }
}
