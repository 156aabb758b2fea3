/*
 * Shows a DetailCountInfo title in a date header item; initView inflates the layout and caches its
 * single text view.
 */
package com.calranor.shibei.holder;

import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.DetailCountInfo;

public class TitleTimeHolder extends BaseHolder<DetailCountInfo> {
	private TextView tv_date;

	@Override
	public void refreshView() {
		// A null item leaves the previous text in place.
		if (mData != null) {
			tv_date.setText(mData.getTitle());
		}
	}

	@Override
	public View initView() {
		View v = inflate(R.layout.item_wallet_count_detail_date);
		tv_date = (TextView) v.findViewById(R.id.tv_date);
		return v.getRootView();
	}
}
