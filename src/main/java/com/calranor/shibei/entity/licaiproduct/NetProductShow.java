/*
 * Bundles everything a product detail view shows into one object. It holds the bid's basic record,
 * the platform's basic record, two chart point lists, related products, activities, comments, app
 * info, investment history, a multi-period yield chart, per-viewer flags and counters, and five
 * star ratings. The accessors only store and return references, so lists and nested objects are
 * shared with whoever set them rather than copied. No field is derived from another, and nothing
 * is validated.
 */
package com.calranor.shibei.entity.licaiproduct;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.user.AppInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:网贷标的详情展示
 */
public class NetProductShow implements Serializable {
    /**
     * This NetProductBidBasic carries its own five star ratings; those and the ratings declared
     * further down are separate fields, and this class does not keep them in step.
     */
    private NetProductBidBasic bidBasicMsg;
    private NetPlatfromBasic   platformBasicMsg;
    /**
     * Both chart lists use PlatfromXY elements, so the yield series and the time series differ
     * only by which field holds them.
     */
    private List<PlatfromXY>   yieldDiagramMsg;
    private List<PlatfromXY>   timeDiagramMsg;
    private List<NetLoanProduct> platformProduct;
    private List<NetActivity>    activityList;
    /**
     * The flags isFavor, isChoose, isZan and isShare are ints rather than booleans, so any int is
     * stored and an unset flag reads as 0.
     */
    private int                  isFavor;  //isFavor:是否收藏
    /**
     * Counts such as this one are set independently of the lists: activityCounts need not equal
     * activityList.size(), and setting the list does not update the count.
     */
    private int                  activityCounts;//活动总数
    private int                  productCounts;//产品总数
    /**
     * commentsCounts is also separate from comments, so a partial comments list can sit beside a
     * larger total.
     */
    private int          commentsCounts;
    private List<ZiXunComments> comments;

    /**
     * The Android entry is a structured AppInfo while the iOS entry is a plain String, so the two
     * are read differently.
     */
    private AppInfo                      androidApp; //安卓应用信息
    private String                       iosApp;//iOS应用信息
    private List<InvestExperience>       investmentExperience;//投资经历
    /**
     * One YieldLineChartDay groups the 7, 30 and 90 day series under a single field, and it reads
     * as null until set.
     */
    private YieldLineChartDay            yieldLineChart;
    private int                          isChoose; //是否选择
    private int                          chooseNum; //选择数量
    private int                          zanNum; //点赞数量
    private int                          isZan; //是否点赞
    private int                          favorNum; //收藏数量
    private int                          isShare; //是否分享
    private int                          shareNum; //分享数量

    /**
     * These ratings duplicate the ones inside bidBasicMsg, so set both when the two must agree.
     */
    private int starEasyBility;       //易投资级
    private int starSafety;           //安全性级
    private int starRentability;      //收益性级
    private int starFlexibility;      //变现性级
    private int starTotalBility;      //综合评级

    public int getStarEasyBility() {
        return starEasyBility;
    }

    public void setStarEasyBility(int starEasyBility) {
        this.starEasyBility = starEasyBility;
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

    public YieldLineChartDay getYieldLineChart() {
        return yieldLineChart;
    }

    public void setYieldLineChart(YieldLineChartDay yieldLineChart) {
        this.yieldLineChart = yieldLineChart;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getIosApp() {
        return iosApp;
    }

    public void setIosApp(String iosApp) {
        this.iosApp = iosApp;
    }

    public List<InvestExperience> getInvestmentExperience() {
        return investmentExperience;
    }

    public void setInvestmentExperience(
            List<InvestExperience> investmentExperience) {
        this.investmentExperience = investmentExperience;
    }

    public AppInfo getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(AppInfo androidApp) {
        this.androidApp = androidApp;
    }

    public int getActivityCounts() {
        return activityCounts;
    }

    public void setActivityCounts(int activityCounts) {
        this.activityCounts = activityCounts;
    }

    public int getProductCounts() {
        return productCounts;
    }

    public void setProductCounts(int productCounts) {
        this.productCounts = productCounts;
    }

    /**
     * This returns the stored list itself, so a caller that adds to it also changes this object's
     * contents.
     */
    public List<NetActivity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<NetActivity> activityList) {
        this.activityList = activityList;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getCommentsCounts() {
        return commentsCounts;
    }

    public void setCommentsCounts(int commentsCounts) {
        this.commentsCounts = commentsCounts;
    }

    /**
     * This returns the same NetProductBidBasic instance that was set, or null if none was, so
     * edits made through it show up here.
     */
    public NetProductBidBasic getBidBasicMsg() {
        return bidBasicMsg;
    }

    public void setBidBasicMsg(NetProductBidBasic bidBasicMsg) {
        this.bidBasicMsg = bidBasicMsg;
    }

    public NetPlatfromBasic getPlatformBasicMsg() {
        return platformBasicMsg;
    }

    public void setPlatformBasicMsg(NetPlatfromBasic platformBasicMsg) {
        this.platformBasicMsg = platformBasicMsg;
    }

    public List<PlatfromXY> getYieldDiagramMsg() {
        return yieldDiagramMsg;
    }

    public void setYieldDiagramMsg(List<PlatfromXY> yieldDiagramMsg) {
        this.yieldDiagramMsg = yieldDiagramMsg;
    }

    public List<PlatfromXY> getTimeDiagramMsg() {
        return timeDiagramMsg;
    }

    public void setTimeDiagramMsg(List<PlatfromXY> timeDiagramMsg) {
        this.timeDiagramMsg = timeDiagramMsg;
    }

    public List<NetLoanProduct> getPlatformProduct() {
        return platformProduct;
    }

    public void setPlatformProduct(List<NetLoanProduct> platformProduct) {
        this.platformProduct = platformProduct;
    }

    public List<ZiXunComments> getComments() {
        return comments;
    }

    public void setComments(List<ZiXunComments> comments) {
        this.comments = comments;
    }
}
