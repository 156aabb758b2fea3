package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class DetailWalletInfo implements Serializable {
	private String userAvatar;
	private String userNickName;
	private String amount;
	private String shareSource;// QQ,WEIXIN,SINA,WEIXIN_CIRCLE
	private String createTime;

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getShareSource() {
		return shareSource;
	}

	public void setShareSource(String shareSource) {
		this.shareSource = shareSource;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
