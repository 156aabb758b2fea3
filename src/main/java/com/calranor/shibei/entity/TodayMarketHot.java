/*
 * One entry of TodayMarket's hot list: a post reference made of postType and postId, a platform
 * string, a logo, a yield and a classify string. postType is a String here rather than an int.
 * yield is kept as text, so any number formatting is left to the caller.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;

public class TodayMarketHot implements Serializable {
	private String postType;
	private String postId;
	private String logo;
	private String platform;
	private String yield;
	private String classify;

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}
}
