/*
 * Groups two BaByChart values with a BaByProduct list into one Serializable object; every getter
 * returns the field as last set, or null before any setter call.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class LiCiaBaByHome implements Serializable{
	private BaByChart pie;
	private BaByChart yieldLists;
	private List<BaByProduct> bbList;
	public BaByChart getPie() {
		return pie;
	}
	public void setPie(BaByChart pie) {
		this.pie = pie;
	}
	public BaByChart getYieldLists() {
		return yieldLists;
	}
	public void setYieldLists(BaByChart yieldLists) {
		this.yieldLists = yieldLists;
	}
	public List<BaByProduct> getBbList() {
		return bbList;
	}
	public void setBbList(List<BaByProduct> bbList) {
		this.bbList = bbList;
	}

}
