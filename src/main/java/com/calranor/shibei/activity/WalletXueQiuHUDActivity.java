/*
 * Guide screen that can only be closed with its button, because the back key is swallowed.
 */
package com.calranor.shibei.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;

/**
 * 钱包模块：雪球引导页，点击按钮关闭
 */
public class WalletXueQiuHUDActivity extends BaseNewActivity {

	private Button button;

	@Override
	public void initView() {
		setContentView(R.layout.xueqiu_hud_wallet);
		button = (Button) findViewById(R.id.btn_next);

	}

	@Override
	public void initListener() {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key. Every other key returns false without being passed
		// to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 屏蔽返回键，只能通过按钮关闭
			return true;
		}
		return false;
	}
}
