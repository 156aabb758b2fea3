/*
 * Shows a single watchlist guide layout closed only by its next button, since the back key is
 * swallowed.
 */
package com.calranor.shibei.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;

public class FirstZiXuanHUDActivity extends BaseNewActivity{
	private Button button;
	
	@Override
	public void initView() {
		setContentView(R.layout.first_hud_zixuan);
		button = (Button)findViewById(R.id.btn_next);
	}

	/**
	 * Needs the button assigned in initView before this runs.
	 */
	@Override
	public void initListener() {
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Returning true consumes the back key; every other key returns false as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(KeyEvent.KEYCODE_BACK == keyCode){
			return true;
		}
		return false;
    } 
}
