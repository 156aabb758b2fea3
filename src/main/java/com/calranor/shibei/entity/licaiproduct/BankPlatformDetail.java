/*
 * Holds one bank platform's data: a BankDetail for its basic fields, a list of other BankProduct
 * entries with a separate count, comments with their own count, an int isFavor flag and an
 * AppInfo. It has no logic beyond getters and setters. Its counts are set independently of the
 * lists they describe.
 */
package com.calranor.shibei.entity.licaiproduct;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.user.AppInfo;

import java.io.Serializable;
import java.util.List;

public class BankPlatformDetail implements Serializable {
	/**
	 * productCounts can differ from the size of otherProductList, since each is set on its own.
	 */
	private int productCounts;// 该理财平台下理财宝宝个数
	private BankDetail bankBasicMsg;
	private List<BankProduct> otherProductList;
	private int commentsCounts; // 评论个数
	private List<ZiXunComments> comments;// 评论方面
	/**
	 * isFavor is an int flag with no paired total here, unlike the product classes that also carry
	 * favorNum.
	 */
	private int isFavor;
	private AppInfo androidApp;

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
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

	public BankDetail getBankBasicMsg() {
		return bankBasicMsg;
	}

	public void setBankBasicMsg(BankDetail bankBasicMsg) {
		this.bankBasicMsg = bankBasicMsg;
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
