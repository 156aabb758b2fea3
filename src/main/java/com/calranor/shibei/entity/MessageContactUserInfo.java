/*
 * Carries one contact user for a message screen: id, name, avatar, signature, initial letter and a
 * focusId used in paging. It implements Serializable, and every field is a String with a plain
 * getter and setter.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;

public class MessageContactUserInfo implements Serializable {
	/**
	 * No constructor sets anything, so every field stays null until its setter is called.
	 */
	private String userId;
	private String userName;// 用户名
	private String userAvatar;// 头像
	private String signature;// 签名
	private String pinYin;// 首字母
	private String focusId;// 分页用

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getFocusId() {
		return focusId;
	}

	public void setFocusId(String focusId) {
		this.focusId = focusId;
	}
}
