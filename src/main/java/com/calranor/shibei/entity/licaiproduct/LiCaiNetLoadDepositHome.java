/*
 * Holds two NetLoanChart objects, pie and yieldLists, plus a depositList of NetLoanProduct
 * entries. Because both charts share one type, only the field names tell them apart.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class LiCaiNetLoadDepositHome implements Serializable {
	private NetLoanChart pie;
	private NetLoanChart yieldLists;
	private List<NetLoanProduct> depositList;

	public NetLoanChart getPie() {
		return pie;
	}

	public void setPie(NetLoanChart pie) {
		this.pie = pie;
	}

	public NetLoanChart getYieldLists() {
		return yieldLists;
	}

	public void setYieldLists(NetLoanChart yieldLists) {
		this.yieldLists = yieldLists;
	}

	public List<NetLoanProduct> getDepositList() {
		return depositList;
	}

	public void setDepositList(List<NetLoanProduct> depositList) {
		this.depositList = depositList;
	}

}
