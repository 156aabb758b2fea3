/*
 * Wraps one NetLoanProduct list as depositList; the getter hands back the same list object the
 * setter received.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class NetDepositMroeProduct implements Serializable{
	private List<NetLoanProduct> depositList;

	public List<NetLoanProduct> getDepositList() {
		return depositList;
	}

	public void setDepositList(List<NetLoanProduct> depositList) {
		this.depositList = depositList;
	}
	
}
