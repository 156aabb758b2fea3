/*
 * Serializable set of six series of Float values: networkCurrent, networkDeposit, networkPerson,
 * bb, bank and bankDeposit. The lists are stored as given, with no length or content checks.
 * Elements are boxed Float and may be null, and code that lines the series up index by index must
 * cope with different lengths itself.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

public class TodayMarketChartData implements Serializable {
	private List<Float> networkCurrent;
	private List<Float> networkDeposit;
	private List<Float> networkPerson;
	private List<Float> bb;
	private List<Float> bank;
	private List<Float> bankDeposit;

	public List<Float> getNetworkCurrent() {
		return networkCurrent;
	}

	public void setNetworkCurrent(List<Float> networkCurrent) {
		this.networkCurrent = networkCurrent;
	}

	public List<Float> getNetworkDeposit() {
		return networkDeposit;
	}

	public void setNetworkDeposit(List<Float> networkDeposit) {
		this.networkDeposit = networkDeposit;
	}

	public List<Float> getNetworkPerson() {
		return networkPerson;
	}

	public void setNetworkPerson(List<Float> networkPerson) {
		this.networkPerson = networkPerson;
	}

	public List<Float> getBb() {
		return bb;
	}

	public void setBb(List<Float> bb) {
		this.bb = bb;
	}

	public List<Float> getBank() {
		return bank;
	}

	public void setBank(List<Float> bank) {
		this.bank = bank;
	}

	public List<Float> getBankDeposit() {
		return bankDeposit;
	}

	public void setBankDeposit(List<Float> bankDeposit) {
		this.bankDeposit = bankDeposit;
	}
}
