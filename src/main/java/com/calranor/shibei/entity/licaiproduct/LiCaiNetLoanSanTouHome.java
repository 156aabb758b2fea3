/*
 * Bundles two NetLoanChart values and a NetLoanProduct list under the property netcinreditList;
 * fields start null and are read and written directly.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class LiCaiNetLoanSanTouHome implements Serializable{
	private NetLoanChart pie;
	private NetLoanChart yieldLists;
	private List<NetLoanProduct> netcinreditList;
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
	public List<NetLoanProduct> getNetcinreditList() {
		return netcinreditList;
	}
	/**
	 * Keeps the given list reference, so this holder and the caller share one list.
	 */
	public void setNetcinreditList(List<NetLoanProduct> netcinreditList) {
		this.netcinreditList = netcinreditList;
	}
	
}
