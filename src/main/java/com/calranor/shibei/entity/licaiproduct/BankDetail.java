/*
 * Serializable bean with a bank name, a logo and two pairs of int fields, each pair a per-user
 * flag next to a count. Flags and counts are set independently, so changing a flag here does not
 * change its count.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BankDetail implements Serializable {
	private String bankName;
	private String logo;
	/**
	 * An int flag with no range check. The class gives its values no meaning.
	 */
	private int isChoose;
	private int chooseNum;
	private int isShare;
	private int shareNum;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsChoose() {
		return isChoose;
	}

	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}

	public int getChooseNum() {
		return chooseNum;
	}

	public void setChooseNum(int chooseNum) {
		this.chooseNum = chooseNum;
	}

	public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
}
