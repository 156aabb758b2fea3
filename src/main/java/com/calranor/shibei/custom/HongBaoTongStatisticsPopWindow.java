/*
 * Shows a popup list of dates in which at most one row is highlighted as chosen. The constructor
 * wraps each date in an IsTureOrFalse entry, starting unselected, and hands them to the list
 * adapter. A tap on a new row clears the previous row's flag, sets the new one, passes the
 * position to the listener and closes the popup. showPopupWindow opens it at the anchor's
 * bottom-right corner, or closes it if it is already open.
 */
package com.calranor.shibei.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyHongBaoSelectedAdapter;
import com.calranor.shibei.entity.IsTureOrFalse;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包统计日期选择弹出Window
 */
public class HongBaoTongStatisticsPopWindow extends PopupWindow {

	private Activity mContext;
	private View conentView;
	private MyHongBaoSelectedAdapter myAdapter;
	/**
	 * Holds one entry per date, in the same order, so a list position indexes both this list and
	 * dates.
	 */
	private List<IsTureOrFalse> adapterDates = new ArrayList<IsTureOrFalse>();
	/**
	 * Position of the currently highlighted row; -1 means nothing has been chosen yet.
	 */
	private int mLastItme = -1;
	private List<Long> dates;
	private SelectedHongBaoChange sc;

	public HongBaoTongStatisticsPopWindow(final Activity mContext,
			List<Long> da) {
		
		this.dates = da;
		
		for(int i=0;i<dates.size();i++){
			IsTureOrFalse aa = new IsTureOrFalse();
			aa.setDate(dates.get(i));
			aa.setShow(false);
			adapterDates.add(aa);
		}

		this.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.activity_radio_button_list, null);
		
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;

		
		
		setContentView(conentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		
		ColorDrawable dw = new ColorDrawable(0x0000000);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);
		
		//通过上面这几行代码，就可以设置弹出菜单的背景和进出动画效果了
		
		ListView listview = (ListView)conentView.findViewById(R.id.lv_hongbao_tongjie_time);
		myAdapter = new MyHongBaoSelectedAdapter(mContext,adapterDates);
		
		listview.setAdapter(myAdapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
	
				// With no listener set, a tap neither changes the highlight nor dismisses the
				// popup.
				if(sc!=null){
					// For example, if row 2 was chosen and row 5 is tapped, row 2 is switched off,
					// row 5 is switched on, and the listener receives 5.
					if(mLastItme!=position){
						// Skipped on the first pick, while mLastItme is still -1, so
						// adapterDates.get(-1) is never called.
						if(mLastItme>=0){
							ChangeRadioImg(myAdapter, mLastItme, false);
						}
						
						mLastItme = position;
						ChangeRadioImg(myAdapter, position, true);
						sc.onCommentHongBaoSelected(position);
						dismiss();
					}else{
						//通知界面不通修改
						dismiss();
					}
					
				}
			}
		});
	}

	public void showPopupWindow(View parent) {

		// Calling this while the popup is visible closes it instead, so repeated calls toggle it.
		if (!this.isShowing()) {
			LogUtil.e("xxxxx", parent.getId()+"");
			// 显示在parent的右下角
			int[] location = new int[2];
			parent.getLocationOnScreen(location);
			
			// With NO_GRAVITY the offsets are screen coordinates, so an anchor at (100, 200) that
			// is 50 by 40 places the popup's top-left corner at (150, 240).
			showAtLocation(parent, Gravity.NO_GRAVITY,
					location[0] + parent.getWidth(), location[1] + parent.getHeight());
			
		
		} else {
			this.dismiss();
		}
	}
	
	public interface SelectedHongBaoChange {
		void onCommentHongBaoSelected(int pos);
	}
	
	/**
	 * Replaces any earlier listener, and later taps report to the new one.
	 */
	public void SetOnSelectedHongBaoChange(SelectedHongBaoChange sc){
			
			this.sc = sc;
		}
	
	//修改按钮的状态（true或fasle）
		private void ChangeRadioImg(MyHongBaoSelectedAdapter adapter, int itme,
				boolean on) {
			LogUtil.e("ffffffffffff", itme+"");
			
			IsTureOrFalse is = adapterDates.get(itme);
			if (on) {
				is.setShow(true);
			} else {
				is.setShow(false);
			}
			
			adapter.notifyDataSetChanged();
		}
}
