/*
 * Groups a send total and a send count, both strings, with a list of GiveOutWalletInfo records;
 * the totals are not computed from the list, so they can disagree with its size.
 */
package com.calranor.shibei.entity.wallet;

import java.util.List;

public class GiveOutWalletDetailInfo {
	private String sendAmount;
	private String sendCount;

	public String getSendAmount() {
		return sendAmount;
	}
	public void setSendAmount(String sendAmount) {
		this.sendAmount = sendAmount;
	}
	public String getSendCount() {
		return sendCount;
	}
	public void setSendCount(String sendCount) {
		this.sendCount = sendCount;
	}
	private List<GiveOutWalletInfo> transReLists;
	public List<GiveOutWalletInfo> getTransReLists() {
		return transReLists;
	}
	public void setTransReLists(List<GiveOutWalletInfo> transReLists) {
		this.transReLists = transReLists;
	}
}
