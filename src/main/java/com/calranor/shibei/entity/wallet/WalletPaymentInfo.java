/*
 * Pairs the account balance, as a string, with the list of BankcardInfo cards; getCards returns
 * the stored list, so callers share it with this object.
 */
package com.calranor.shibei.entity.wallet;

import java.util.List;

public class WalletPaymentInfo {
	private String accountBalance;
	private List<BankcardInfo> cards;

	public List<BankcardInfo> getCards() {
		return cards;
	}
	public void setCards(List<BankcardInfo> cards) {
		this.cards = cards;
	}
	public String getAccountBalance() {
		return accountBalance;
	}
	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}
}
