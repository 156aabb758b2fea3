/*
 * Holds the receiving side's amount and count as strings plus a list of ReiceiveWalletInfo
 * records. The list getter returns the stored list itself, not a copy.
 */
package com.calranor.shibei.entity.wallet;

import java.util.List;

public class ReiceiveWalletDetailInfo {
	private String receiveAmount;
	private String receiveCount;
	public String getReceiveAmount() {
		return receiveAmount;
	}
	public void setReceiveAmount(String receiveAmount) {
		this.receiveAmount = receiveAmount;
	}
	public String getReceiveCount() {
		return receiveCount;
	}
	public void setReceiveCount(String receiveCount) {
		this.receiveCount = receiveCount;
	}
	private List<ReiceiveWalletInfo> transReLists;

	public List<ReiceiveWalletInfo> getTransReLists() {
		return transReLists;
	}
	public void setTransReLists(List<ReiceiveWalletInfo> transReLists) {
		this.transReLists = transReLists;
	}
}
