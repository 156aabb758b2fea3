/*
 * Bundles two NetLoanChart values and one NetLoanProduct list into a single Serializable payload;
 * each field is set and read on its own, with no checks.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class LiCaiNetLoanCurrentHome implements Serializable{
	private NetLoanChart pie;
	private NetLoanChart yieldLists;
	private List<NetLoanProduct> networkcurrentList;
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
	public List<NetLoanProduct> getNetworkcurrentList() {
		return networkcurrentList;
	}
	/**
	 * Stores the caller's list reference rather than a copy, so later edits by the caller show
	 * through the getter.
	 */
	public void setNetworkcurrentList(List<NetLoanProduct> networkcurrentList) {
		this.networkcurrentList = networkcurrentList;
	}
	
}
