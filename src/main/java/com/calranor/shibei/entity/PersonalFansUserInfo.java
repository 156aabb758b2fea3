/*
 * Describes one user in a fans list: id, name, avatar, signature, initial letter and focusId, plus
 * two int codes for the follow relation. The setters store any int in hufen or isSpecial without
 * checking it.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;

public class PersonalFansUserInfo implements Serializable {
	/**
	 * This class has the same kind of data as MessageContactUserInfo, but its name and avatar
	 * fields are called username and avatar. The two classes therefore do not share property names
	 * for those values.
	 */
	private String userId;
	private String username;
	private String avatar;
	private String signature;
	private String pinYin;
	private String focusId;
	private int hufen;// 0无关注，1，2互相关注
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

	public int getHufen() {
		return hufen;
	}

	public void setHufen(int hufen) {
		this.hufen = hufen;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}
}
