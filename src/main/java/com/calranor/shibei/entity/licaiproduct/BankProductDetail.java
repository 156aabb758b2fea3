/*
 * Collects one bank product's data: int flag and total pairs (isChoose with chooseNum, isZan with
 * zanNum, isFavor with favorNum, isShare with shareNum), an AppInfo, a YieldLineChartDay, a
 * BankProductBasic, a list of other BankProduct entries with a count, comments with a count, and
 * five int star scores. It has the same pairs as BaByProductShow but keeps its star scores here
 * rather than inside the basic object. Every member is a stored reference or primitive with no
 * logic.
 */
package com.calranor.shibei.entity.licaiproduct;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.user.AppInfo;

import java.io.Serializable;
import java.util.List;

public class BankProductDetail implements Serializable {
	/**
	 * These flags pair with their totals as in the BaBy classes, and updating a flag never changes
	 * its total.
	 */
	private int isChoose;
	private int chooseNum;
	private int zanNum;
	private int isZan;
	private int favorNum;
	private int isFavor;
	private int isShare;
	private int shareNum;
	private AppInfo androidApp;
	/**
	 * yieldLineChart is stored as given, and nothing here builds it from other fields.
	 */
	private YieldLineChartDay yieldLineChart;
	private int productCounts;// 该理财平台下理财宝宝个数
	/**
	 * productBasicMsg is a BankProductBasic, not the BankDetail used by BankPlatformDetail.
	 */
	private BankProductBasic productBasicMsg;
	/**
	 * otherProductList is kept by reference, and its length is independent of productCounts.
	 */
	private List<BankProduct> otherProductList;
	private int commentsCounts; // 评论个数
	private List<ZiXunComments> comments;// 评论方面
	/**
	 * The star scores are unchecked ints, and no range is enforced here.
	 */
	private int starTotalBility;//总风险等级
	private int starSafety;//安全等级
	private int starRentability;//收益等级
	private int starFlexibility;//灵活等级
	/**
	 * starEasyBility joins the four scores above under the same rules.
	 */
	private int starEasyBility;
	

	public int getStarEasyBility() {
		return starEasyBility;
	}

	public void setStarEasyBility(int starEasyBility) {
		this.starEasyBility = starEasyBility;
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

	public int getProductCounts() {
		return productCounts;
	}

	public AppInfo getAndroidApp() {
		return androidApp;
	}

	public void setAndroidApp(AppInfo androidApp) {
		this.androidApp = androidApp;
	}

	/**
	 * setProductCounts sits after the AppInfo accessors rather than next to its getter; the order
	 * has no effect on behaviour.
	 */
	public void setProductCounts(int productCounts) {
		this.productCounts = productCounts;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public BankProductBasic getProductBasicMsg() {
		return productBasicMsg;
	}

	public void setProductBasicMsg(BankProductBasic productBasicMsg) {
		this.productBasicMsg = productBasicMsg;
	}

	public List<BankProduct> getOtherProductList() {
		return otherProductList;
	}

	public void setOtherProductList(List<BankProduct> otherProductList) {
		this.otherProductList = otherProductList;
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
