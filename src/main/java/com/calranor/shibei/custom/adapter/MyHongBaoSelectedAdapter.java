/*
 * Shows one row per date entry, with the date formatted by DateUtil and a check image that is
 * visible only when that entry's isShow flag is set.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.IsTureOrFalse;
import com.calranor.shibei.util.DateUtil;

import java.util.List;

public class MyHongBaoSelectedAdapter extends BaseAdapter {

	private Context mContext;

	List<IsTureOrFalse> adapterDates;

	public MyHongBaoSelectedAdapter(Context context,
			List<IsTureOrFalse> adapterDates) {
		this.mContext = context;
		this.adapterDates = adapterDates;
	}

	@Override
	public int getCount() {
		return this.adapterDates.size();
	}

	@Override
	public Object getItem(int position) {
		return this.adapterDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused without a holder, so the two child views are looked up again on
		// every call.
		if (convertView == null)
			convertView = View.inflate(mContext,
					R.layout.activity_radio_button_list_item, null);
		ImageView iv = (ImageView) convertView.findViewById(R.id.btn_check);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_date_check);
		tv.setText(DateUtil.toSimple_time_MM_dd(adapterDates.get(position)
				.getDate()));

		// Visibility is set on both branches so a recycled row never keeps the check mark of the
		// entry it showed before.
		if (adapterDates.get(position).isShow()) {
			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
		}
		return convertView;
	}

}
