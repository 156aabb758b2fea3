/*
 * Wraps one NetLoanProduct list under the property networkcurrentList, the same name the
 * LiCaiNetLoanCurrentHome payload uses, with no copying or null checks.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class NetCurrentMroeProduct implements Serializable{
	private List<NetLoanProduct> networkcurrentList;

	public List<NetLoanProduct> getNetworkcurrentList() {
		return networkcurrentList;
	}

	public void setNetworkcurrentList(List<NetLoanProduct> networkcurrentList) {
		this.networkcurrentList = networkcurrentList;
	}
	
}
