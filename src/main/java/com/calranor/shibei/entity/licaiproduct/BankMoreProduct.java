/*
 * Carries one list of BankProduct entries, stored and returned by reference, so it is null until
 * set.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class BankMoreProduct implements Serializable {
	private List<BankProduct> bankProductList;

	public List<BankProduct> getBankProductList() {
		return bankProductList;
	}

	public void setBankProductList(List<BankProduct> bankProductList) {
		this.bankProductList = bankProductList;
	}
	

}
