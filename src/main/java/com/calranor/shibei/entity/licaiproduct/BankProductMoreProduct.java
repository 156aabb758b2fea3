/*
 * Wraps only an otherProductList of BankProduct entries, stored and returned by reference and null
 * until set.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class BankProductMoreProduct implements Serializable{
	private List<BankProduct> otherProductList;

	public List<BankProduct> getOtherProductList() {
		return otherProductList;
	}

	public void setOtherProductList(List<BankProduct> otherProductList) {
		this.otherProductList = otherProductList;
	}
	

}
