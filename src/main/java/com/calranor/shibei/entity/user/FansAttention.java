/*
 * Describes one user in a fans or attention list: identity, contact, avatar, signature and the int
 * flag hufen. The accessors only store and return values, with no checks.
 */
package com.calranor.shibei.entity.user;

import java.io.Serializable;

public class FansAttention implements Serializable {
	private String userId;
	private String userName;
	private String phone;
	private String avatar;
	private String signature;
	/**
	 * A primitive int, so a missing value reads as 0 rather than null; the meaning of each value
	 * is not defined here.
	 */
	private int hufen;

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getHufen() {
		return hufen;
	}

	public void setHufen(int hufen) {
		this.hufen = hufen;
	}
}
