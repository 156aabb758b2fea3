/*
 * Builds a popup from a caller-supplied layout that must contain the RadioGroup rg_select_item.
 * Checking rb_01, rb_02 or rb_03 reports index 0, 1 or 2 to the listener, together with the
 * openType fixed at construction. Every checked change then dismisses the popup, whether or not a
 * listener is set. showPopupWindow drops the popup below the anchor at a horizontal offset chosen
 * by isleft, or closes it if it is already showing.
 */
package com.calranor.shibei.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.calranor.shibei.R;

/**
 * 选择项弹出Window
 */
public class TuWenMixPopWindow extends PopupWindow {
	private TuWenSelectedChange sc;
	private Activity mContext;
	private View conentView;

	public TuWenMixPopWindow(final Activity mContext, int id,final int openType) {
		
		this.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(id, null);
		
		setContentView(conentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);

		// Resets the activity window to fully opaque whenever this popup is built.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 1.0f;
		mContext.getWindow().setAttributes(lp);
		
		update();

		ColorDrawable dw = new ColorDrawable(0x0000000);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);
		
		//通过上面这几行代码，就可以设置弹出菜单的背景和进出动画效果了
		
		RadioGroup group = (RadioGroup)conentView.findViewById(R.id.rg_select_item);
		
	
		
		// This listener runs only when the checked button changes, so checking the button that is
		// already checked leaves the popup open.
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(sc!=null){
					switch(checkedId){
					case R.id.rb_01:
						sc.OnSelectedChange(0,openType);
						break;
					case R.id.rb_02:
						sc.OnSelectedChange(1,openType);
						break;
					case R.id.rb_03:
						sc.OnSelectedChange(2,openType);
						break;
					// Any other checked id reports nothing, but the popup still closes.
					default:
						break;
					}
				}
				
				dismiss();
			}
		});
		
	}

	public void showPopupWindow(View parent,int isleft) {

		// For an anchor 100 px wide, -1 gives an offset of -59 and 1 gives 25, while 0 aligns the
		// popup with the anchor. Any other value shows nothing.
		switch (isleft) {
		case -1:
			if (!this.isShowing()) {

				showAsDropDown(parent,-parent.getWidth()/2-9,0);
			} else {
				this.dismiss();
			}
			break;
		case 0:
			if (!this.isShowing()) {

				showAsDropDown(parent,0,0);
			} else {
				this.dismiss();
			}
			break;

		case 1:
			if (!this.isShowing()) {
				showAsDropDown(parent,
						parent.getWidth() / 2 - 25,0);
			} else {
				this.dismiss();
			}
			break;
		}

		
	}

	public interface TuWenSelectedChange {

		public void OnSelectedChange(int index,int openType);
	}

	public void SetOnSelectedChange(TuWenSelectedChange sc) {

		this.sc = sc;
	}



	
}
