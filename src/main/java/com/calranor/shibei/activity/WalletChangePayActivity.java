/*
 * Wallet screen whose initView returns null and whose setListeners registers nothing.
 */
package com.calranor.shibei.activity;

import android.view.View;

public class WalletChangePayActivity extends WalletBaseActivity{

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void setListeners() {
		
	}

}
