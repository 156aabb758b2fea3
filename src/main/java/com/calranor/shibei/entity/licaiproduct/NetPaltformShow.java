/*
 * Aggregates everything shown for one platform: basic platform data, activity, comment, product
 * and news lists with separate counts, an AppInfo entry, an isFavor int and two lists of
 * PlatfromXY points. Each count is its own int field, so nothing keeps activityCounts,
 * commentsCounts, productCounts or newsCounts equal to the size of the matching list, and a count
 * may differ from its list's size.
 */
package com.calranor.shibei.entity.licaiproduct;

import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.user.AppInfo;

import java.io.Serializable;
import java.util.List;

public class NetPaltformShow implements Serializable{
	/**
	 * Counts default to 0 even while the matching list is still null.
	 */
	private int activityCounts;
	private List<NetActivity> activityList;
	private NetPlatfromBasic platformBasicMsg;
	private int commentsCounts;
	private List<ZiXunComments> comments;
	private List<NetLoanProduct> platformProduct;
	private int productCounts;
	private List<Homeposts> newsLists;
	private AppInfo androidApp;
	/**
	 * Int, not boolean; defaults to 0 and any value is stored.
	 */
	private int isFavor;
	private int newsCounts;
	/**
	 * Two point lists kept separately; neither is sorted or length-matched against the other here.
	 */
	private List<PlatfromXY> yieldDiagramMsg;
	private List<PlatfromXY> timeDiagramMsg;

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getNewsCounts() {
		return newsCounts;
	}

	public void setNewsCounts(int newsCounts) {
		this.newsCounts = newsCounts;
	}

	public List<Homeposts> getNewsLists() {
		return newsLists;
	}

	/**
	 * Stores the list reference as given; later edits by the caller show through getNewsLists.
	 */
	public void setNewsLists(List<Homeposts> newsLists) {
		this.newsLists = newsLists;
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

	public NetPlatfromBasic getPlatformBasicMsg() {
		return platformBasicMsg;
	}

	public void setPlatformBasicMsg(NetPlatfromBasic platformBasicMsg) {
		this.platformBasicMsg = platformBasicMsg;
	}

	public List<NetActivity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<NetActivity> activityList) {
		this.activityList = activityList;
	}

	public List<ZiXunComments> getComments() {
		return comments;
	}

	public void setComments(List<ZiXunComments> comments) {
		this.comments = comments;
	}

	public int getCommentsCounts() {
		return commentsCounts;
	}

	public void setCommentsCounts(int commentsCounts) {
		this.commentsCounts = commentsCounts;
	}

	public List<NetLoanProduct> getPlatformProduct() {
		return platformProduct;
	}

	public void setPlatformProduct(List<NetLoanProduct> platformProduct) {
		this.platformProduct = platformProduct;
	}

	public List<PlatfromXY> getYieldDiagramMsg() {
		return yieldDiagramMsg;
	}

	/**
	 * Replaces the whole list; there is no method to append a single point.
	 */
	public void setYieldDiagramMsg(List<PlatfromXY> yieldDiagramMsg) {
		this.yieldDiagramMsg = yieldDiagramMsg;
	}

	public List<PlatfromXY> getTimeDiagramMsg() {
		return timeDiagramMsg;
	}

	public void setTimeDiagramMsg(List<PlatfromXY> timeDiagramMsg) {
		this.timeDiagramMsg = timeDiagramMsg;
	}

}
