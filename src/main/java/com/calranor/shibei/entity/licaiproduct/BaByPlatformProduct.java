/*
 * Groups the data for one platform: int flags paired with int totals (isZan with zanNum, isFavor
 * with favorNum, isChoose with chooseNum, isShare with shareNum), an AppInfo, a list of
 * BaByProduct entries with a separate count, and a comment list with its own count. Every member
 * is a plain field behind a getter and setter. Nothing is computed or cross-checked, so whoever
 * fills the object decides whether the counts and lists agree.
 */
package com.calranor.shibei.entity.licaiproduct;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.user.AppInfo;

import java.io.Serializable;
import java.util.List;

public class BaByPlatformProduct implements Serializable {
	private int isChoose;// 是否已报名
	private int chooseNum;// 报名人数
	private int zanNum;// 顶
	private int isZan;// 是否已顶
	private int favorNum;// 收藏
	private int isFavor;// 是否已收藏
	/**
	 * isShare and shareNum pair the same way as the fields above. This class does not fix which
	 * values a flag may take.
	 */
	private int isShare;
	private int shareNum;
	private AppInfo androidApp;
	/**
	 * productCounts is stored apart from bbDetailLists, so the two can differ; for instance, a
	 * count of 12 can sit beside a list that holds 5 entries.
	 */
	private int productCounts;// 该理财平台下 理财宝宝个数
	private List<BaByProduct> bbDetailLists;
	/**
	 * commentsCounts is likewise separate from comments, so code reading comments should not
	 * assume the count equals the list size.
	 */
	private int commentsCounts; // 评论个数
	private List<ZiXunComments> comments;// 评论方面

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

	public int getProductCounts() {
		return productCounts;
	}

	public void setProductCounts(int productCounts) {
		this.productCounts = productCounts;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public List<BaByProduct> getBbDetailLists() {
		return bbDetailLists;
	}

	public void setBbDetailLists(List<BaByProduct> bbDetailLists) {
		this.bbDetailLists = bbDetailLists;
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
