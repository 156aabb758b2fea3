/*
 * Holds the counters and relationship flags for a personal home page, alongside the user's id,
 * name and avatar. All counts and flags are primitive ints, so an object that was never filled
 * reports 0 for each of them instead of null. The accessors only store and return values.
 */
package com.calranor.shibei.entity.user;

import java.io.Serializable;

public class PersonHomeEntity implements Serializable {
	private String userId;
	private String username;
	private String avatar;
	/**
	 * No value range is enforced here; 0 is what an unset object holds.
	 */
	private int sex;
	private int attentionNum;// 关注数
	private int fansNum;// 粉丝数
	private int viewpointNum;// 观点数
	/**
	 * Unset, this reads as 0, which the encoding on this line treats as not followed.
	 */
	private int isFocus;// 0未关注，1已关注，2互相关注
	/**
	 * Only 1 is given a meaning; any other value, including the default 0, is simply not 1.
	 */
	private int isSpecial;// 1特别关注

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	public int getViewpointNum() {
		return viewpointNum;
	}

	public void setViewpointNum(int viewpointNum) {
		this.viewpointNum = viewpointNum;
	}

	public int getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}
}
