/*
 * Holds a NetLoanChart in pie and a list of NetLoanProduct entries, with plain accessors.
 * Serializing it succeeds only if those field types are serializable too.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class LiCaiNetLoanHome implements Serializable {


	private NetLoanChart pie;

	private List<NetLoanProduct> netcinreditList;


	public NetLoanChart getPie() {
		return pie;
	}

	public void setPie(NetLoanChart pie) {
		this.pie = pie;
	}

	public List<NetLoanProduct> getNetcinreditList() {
		return netcinreditList;
	}

	public void setNetcinreditList(List<NetLoanProduct> netcinreditList) {
		this.netcinreditList = netcinreditList;
	}

}
