/*
 * Wraps one NetLoanProduct list as netcinreditList; a null or empty list is accepted and returned
 * unchanged.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class NetLoanMroeProduct implements Serializable{
	private List<NetLoanProduct> netcinreditList;

	public List<NetLoanProduct> getNetcinreditList() {
		return netcinreditList;
	}

	public void setNetcinreditList(List<NetLoanProduct> netcinreditList) {
		this.netcinreditList = netcinreditList;
	}
	
}
