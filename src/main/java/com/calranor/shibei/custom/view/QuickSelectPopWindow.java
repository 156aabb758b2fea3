/*
 * Shows a full-width drop-down popup holding a radio group of five options. Checking rb_00 to
 * rb_04 reports index 0 to 4 to the registered SelectedChange callback and then closes the popup.
 * A tap on the outer view also closes it, and showPopupWindow toggles between showing and
 * dismissing.
 */
package com.calranor.shibei.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.calranor.shibei.R;
import com.calranor.shibei.util.tools.LogUtil;

/**
 * 快速选择布局
 *
 */
public class QuickSelectPopWindow extends PopupWindow {
	
	private Activity mContext;
	private View conentView;
	private SelectedChange sc;

	public QuickSelectPopWindow(Activity context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.quick_select, null);
		// 获取手机屏幕宽度和高度
		final DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int heightPixels = dm.heightPixels;
		final int w = dm.widthPixels;
		
		//参数设置
		setContentView(conentView); // 设置布局
		setWidth(w); // 设置窗口宽度
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 窗口高度
		setFocusable(true); // 得到响应焦点
		setOutsideTouchable(true);
		// 刷新window
		update();
		// Colour 0 is fully transparent, so whatever lies behind the layout shows through the
		// window.
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		//设置动画效果
		setAnimationStyle(R.style.AnimationPreview);
		//设置监听事件
		
		View outView = conentView.findViewById(R.id.out_view);
		outView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuickSelectPopWindow.this.dismiss();
			}
		});
		
		RadioGroup group = (RadioGroup) conentView.findViewById(R.id.rg_select_item);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group,
					int checkedId) {
				LogUtil.e("快速排序", "checkedId="+checkedId);
				// With no callback registered the choice is only logged; the popup still closes
				// below.
				if(null == sc){
					
				}else{
					switch(checkedId){
					case R.id.rb_00:
						sc.onCommentSelected(0);
						break;
					case R.id.rb_01:
						sc.onCommentSelected(1);
						break;
					case R.id.rb_02:
						sc.onCommentSelected(2);
						break;
					case R.id.rb_03:
						sc.onCommentSelected(3);
						break;
					case R.id.rb_04:
						sc.onCommentSelected(4);
						break;
					}
				}
				// Runs for every checked change, including ids outside the five cases. Tapping the
				// button that is already checked fires no change, so the popup then stays open.
				QuickSelectPopWindow.this.dismiss();
			}
			
		});
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// The horizontal offset is the width stored in the anchor's LayoutParams, not its
			// measured width.
			showAsDropDown(parent, parent.getLayoutParams().width, 0);
		} else {
			dismiss();
		}
	}
	
	/** 排序选择回调接口 */
	public interface SelectedChange{
		void onCommentSelected(int position);
	}
	
	public void SetOnSelectedChange(SelectedChange sc){
		// Only one callback is kept: a later call replaces the earlier one, and passing null stops
		// reporting.
		this.sc = sc;
	}
}
