/*
 * Gathers, in one serializable object, two BaByChart objects, a BankStartBuyMoney, a
 * BankInvestmentCycle and a list of BankProduct entries, each held by reference behind a getter
 * and setter.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class LiCaiBankHome implements Serializable {
	/**
	 * pie and yieldLists share the BaByChart type and only their field names set them apart, so
	 * the compiler cannot catch the two setters being swapped.
	 */
	private BaByChart pie;
	private BaByChart yieldLists;
	private BankStartBuyMoney startBuyMoney;
	private BankInvestmentCycle investmentCycle;
	private List<BankProduct> bankProductList;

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

	public BankStartBuyMoney getStartBuyMoney() {
		return startBuyMoney;
	}

	public void setStartBuyMoney(BankStartBuyMoney startBuyMoney) {
		this.startBuyMoney = startBuyMoney;
	}

	public BankInvestmentCycle getInvestmentCycle() {
		return investmentCycle;
	}

	public void setInvestmentCycle(BankInvestmentCycle investmentCycle) {
		this.investmentCycle = investmentCycle;
	}

	public List<BankProduct> getBankProductList() {
		return bankProductList;
	}

	public void setBankProductList(List<BankProduct> bankProductList) {
		this.bankProductList = bankProductList;
	}

}
