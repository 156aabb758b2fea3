/*
 * Holds profile and post fields for a user-info screen, each read and written through its own
 * accessor with no checks. Gender is a two-value enum, and userGender stays null until set, so
 * callers switching on it must handle null.
 */
package com.calranor.shibei.entity.user;

/**
 * 用户个人信息界面实体类
 */
public class PersonUserInfo {
	public enum Gender {
		BOY,
		GIRL;
	}
	
	private Gender userGender; // 用户性别
	private String userNote;   // 用户个性签名
	private String avatar;  // 用户头像
	private String userAdress;
    private long publishTime; // 创建是时间
    private String content;
    private String promotor;  // 活动发起者
    
    private String username; //用户名
	private String userId;// id

    public String getPromotor() {
		return promotor;
	}
	public void setPromotor(String promotor) {
		this.promotor = promotor;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * Even with a lower-case p, getpublishTime and setpublishTime still map to the publishTime
	 * property under JavaBeans naming.
	 */
	public long getpublishTime() {
		return publishTime;
	}
	public void setpublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	/**
	 * These accessors expose the username field under the name userName, so tools that go by
	 * accessor names see userName.
	 */
	public String getUserName() {
		return username;
	}
	public void setUserName(String username) {
		this.username = username;
	}
	public Gender getUserGender() {
		return userGender;
	}
	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}
	public String getUserNote() {
		return userNote;
	}
	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}
	public String getavatar() {
		return avatar;
	}
	public void setavatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUserAdress() {
		return userAdress;
	}
	public void setUserAdress(String userAdress) {
		this.userAdress = userAdress;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
