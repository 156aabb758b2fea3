/*
 * Serializable holder for one list of BankPlatform entries, stored and returned by reference
 * without copying.
 */
package com.calranor.shibei.entity.db.table;

import java.io.Serializable;
import java.util.List;

public class Bank implements Serializable{

	private List<BankPlatform> bankLists;

	public List<BankPlatform> getBankLists() {
		return bankLists;
	}

	public void setBankLists(List<BankPlatform> bankLists) {
		this.bankLists = bankLists;
	}
	
	
}
