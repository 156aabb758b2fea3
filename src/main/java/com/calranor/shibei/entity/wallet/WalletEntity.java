/*
 * Base bean with an avatar, a nickname and an amount. DetailWalletInfo extends it and inherits
 * Serializable from it.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class WalletEntity implements Serializable {
	private String userAvatar;
	private String userNickName;
	/**
	 * Text, not a number, so callers parse it before any arithmetic or sorting.
	 */
	private String amount;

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
}
