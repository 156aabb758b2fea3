/*
 * Adds a share source and a creation time, both Strings, to the avatar, nickname and amount
 * inherited from WalletEntity.
 */
package com.calranor.shibei.entity.wallet;

public class DetailWalletInfo extends WalletEntity {
	/**
	 * A free-form String, not an enum, so values outside the four listed on this line are accepted
	 * without error.
	 */
	private String shareSource;// QQ,WEIXIN,SINA,WEIXIN_CIRCLE
	private String createTime;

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
