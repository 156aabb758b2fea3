/*
 * Holds an amount, a count and a rollMin to rollMax range as strings, plus an int reType. No
 * setter checks that rollMin is at most rollMax or ties amount to count, and reType reads 0 until
 * set.
 */
package com.calranor.shibei.entity.wallet;

public class UnpayPopInfo {
	private String rollMin;
	private String rollMax;	
	private String amount;
	private String count;
	private int reType;

	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public int getReType() {
		return reType;
	}
	public void setReType(int reType) {
		this.reType = reType;
	}
	public String getRollMax() {
		return rollMax;
	}
	public void setRollMax(String rollMax) {
		this.rollMax = rollMax;
	}
	public String getRollMin() {
		return rollMin;
	}
	public void setRollMin(String rollMin) {
		this.rollMin = rollMin;
	}
}
