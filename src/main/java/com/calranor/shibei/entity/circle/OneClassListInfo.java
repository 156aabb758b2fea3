/*
 * One circle in a category list: id, logo, title, subtitle, member count, and a favourite flag
 * with its count. isFavor and favorNum are separate fields, so a caller toggling the favourite
 * must change both.
 */
package com.calranor.shibei.entity.circle;

import java.io.Serializable;

public class OneClassListInfo implements Serializable {
	private String postId;// 圈子id
	private String logo;
	private String title;
	private String subTitle;
	/**
	 * Counts are plain ints with no bounds check, and the setters accept negative values.
	 */
	private int memberNum;
	private int isFavor;
	private int favorNum;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public int getFavorNum() {
		return favorNum;
	}

	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}
}
