/*
 * Binds a list of IsTureOrFalse entries to rows that show each entry's date in month-day form,
 * with a check image shown or hidden by the entry's isShow flag. The list is held by reference, so
 * changes made by the caller appear after the adapter is told its data changed.
 */
package com.calranor.shibei.custom;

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

	// 上下文
	private Context mContext;

	// 复选框数据集
	List<IsTureOrFalse> adapterDates;

	// 构造函数 用当前适配器参数 拿到上下文  集合
	public MyHongBaoSelectedAdapter(Context mContext,
			List<IsTureOrFalse> adapterDates) {
		this.mContext = mContext;
		// Stored as given, not copied; a null list makes getCount throw.
		this.adapterDates = adapterDates;
	}
	
	@Override
	public int getCount() {
		return adapterDates.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterDates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_radio_button_list_item, null);
		}
		
		ImageView iv = (ImageView) convertView.findViewById(R.id.btn_check);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_date_check);
	
		
		tv.setText(DateUtil.toSimple_time_MM_dd(adapterDates.get(position).getDate()));
		
		// Both branches set visibility because a recycled row keeps whatever state its last
		// position left.
		if (adapterDates.get(position).isShow()) {
			// 应该显示选中
			 iv.setVisibility( View.VISIBLE);
		} else {
			// 不显示
			iv.setVisibility( View.GONE);
		}
		
		return convertView;
	}
}
