/*
 * Bundles the data for one product: int flag and total pairs, an AppInfo, a BaByProductbbBasic, a
 * BaByProductYield, three ranking lists and three PlatfromXY point lists for 7, 30 and 90 days, a
 * YieldLineChartDay, and comments with a count. It only holds references. Each getter returns
 * exactly what its setter last received, and any part left unset reads as null or 0.
 */
package com.calranor.shibei.entity.licaiproduct;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.user.AppInfo;

import java.io.Serializable;
import java.util.List;

public class BaByProductShow implements Serializable {
	/**
	 * Each is* flag pairs with a *Num total, and setting one never updates its partner; toggling
	 * isZan, for example, needs a matching change to zanNum by the caller.
	 */
	private int isChoose;// 是否已报名
	private int chooseNum;// 报名人数
	private int zanNum;// 顶
	private int isZan;// 是否已顶
	private int favorNum;// 收藏
	private int isFavor;// 是否已收藏
	private int isShare;
	private int shareNum;
	private AppInfo androidApp;
	/**
	 * bbCommonYield is a separate BaByProductYield object, and nothing here ties its values to
	 * sevenDaysYearYields inside bbBasicMsg.
	 */
	private BaByProductbbBasic bbBasicMsg;
	private BaByProductYield bbCommonYield;
	private List<BaByProductOtherSort> day7BbSort;// 同平台七日内理财产品年化收益率排名
	private List<BaByProductOtherSort> day30BbSort;// 同平台1个月内理财产品年化收益率排名
	private List<BaByProductOtherSort> day90BbSort;// 同平台3个月内理财产品年化收益率排名表

	/**
	 * day7, day30 and day90 relate to day7BbSort, day30BbSort and day90BbSort only by name; all
	 * six lists are independent, so their lengths need not match.
	 */
	private List<PlatfromXY> day7;
	private List<PlatfromXY> day30;
	private List<PlatfromXY> day90;
	/**
	 * commentsCounts is not derived from comments, so it may report more comments than the list
	 * holds.
	 */
	private int commentsCounts; // 评论个数
	private List<ZiXunComments> comments;// 评论方面
	/**
	 * yieldLineChart is held alongside the raw day7, day30 and day90 lists, and nothing here
	 * builds it from them.
	 */
	private YieldLineChartDay yieldLineChart;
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

	public AppInfo getAndroidApp() {
		return androidApp;
	}

	public void setAndroidApp(AppInfo androidApp) {
		this.androidApp = androidApp;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public BaByProductbbBasic getBbBasicMsg() {
		return bbBasicMsg;
	}

	public void setBbBasicMsg(BaByProductbbBasic bbBasicMsg) {
		this.bbBasicMsg = bbBasicMsg;
	}

	public BaByProductYield getBbCommonYield() {
		return bbCommonYield;
	}

	public void setBbCommonYield(BaByProductYield bbCommonYield) {
		this.bbCommonYield = bbCommonYield;
	}

	public List<BaByProductOtherSort> getDay7BbSort() {
		return day7BbSort;
	}

	public void setDay7BbSort(List<BaByProductOtherSort> day7BbSort) {
		this.day7BbSort = day7BbSort;
	}

	public List<BaByProductOtherSort> getDay30BbSort() {
		return day30BbSort;
	}

	public void setDay30BbSort(List<BaByProductOtherSort> day30BbSort) {
		this.day30BbSort = day30BbSort;
	}

	public List<BaByProductOtherSort> getDay90BbSort() {
		return day90BbSort;
	}

	public void setDay90BbSort(List<BaByProductOtherSort> day90BbSort) {
		this.day90BbSort = day90BbSort;
	}

	public List<PlatfromXY> getDay7() {
		return day7;
	}

	public void setDay7(List<PlatfromXY> day7) {
		this.day7 = day7;
	}

	public List<PlatfromXY> getDay30() {
		return day30;
	}

	public void setDay30(List<PlatfromXY> day30) {
		this.day30 = day30;
	}

	public List<PlatfromXY> getDay90() {
		return day90;
	}

	public void setDay90(List<PlatfromXY> day90) {
		this.day90 = day90;
	}

	public int getCommentsCounts() {
		return commentsCounts;
	}

	public void setCommentsCounts(int commentsCounts) {
		this.commentsCounts = commentsCounts;
	}

	public List<ZiXunComments> getComments() {
		return comments;
	}

	public void setComments(List<ZiXunComments> comments) {
		this.comments = comments;
	}

}
