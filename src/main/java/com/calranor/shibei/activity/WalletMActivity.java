/*
 * Payment-management menu built on WalletBaseActivity's hooks. initView inflates the layout and
 * binds the rows, setListeners wires the clicks and the gesture-lock toggle, and onClick routes
 * each row to its screen. The toggle both shows and writes the stored gesture-lock setting. The
 * forget-pay-password row calls the base loadIsCert, and its result arrives in
 * onLoadIsCertSuccess, which picks the next screen.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;

/**
 * Function: 支付页面
 */
public class WalletMActivity extends WalletBaseActivity implements
		View.OnClickListener {
	private RelativeLayout rl_my_bankcard, rl_reset_pay_pswd, rl_forget_pay_pswd,rl_reset_gesture_pswd;

	private ToggleButton tb_manage_gesture_pswd;

	@Override
	public View initView() {
		View rootView = View.inflate(context, R.layout.activity_wallet_m, null);
		rl_my_bankcard = (RelativeLayout) rootView
				.findViewById(R.id.rl_my_bankcard);
		rl_reset_pay_pswd = (RelativeLayout) rootView
				.findViewById(R.id.rl_reset_pay_pswd);
		rl_forget_pay_pswd = (RelativeLayout) rootView
				.findViewById(R.id.rl_forget_pay_pswd);
		tb_manage_gesture_pswd = (ToggleButton) rootView
				.findViewById(R.id.tb_manage_gesture_pswd);
		rl_reset_gesture_pswd = (RelativeLayout) rootView
				.findViewById(R.id.rl_reset_gesture_pswd);
		return rootView;
	}

	@Override
	public void setListeners() {
		tv_wallet_title.setText("支付管理");
		rl_my_bankcard.setOnClickListener(this);
		rl_reset_pay_pswd.setOnClickListener(this);
		rl_forget_pay_pswd.setOnClickListener(this);

		rl_reset_gesture_pswd.setOnClickListener(this);
		// A stored value of -1 is shown as on, the same as 1, so the toggle is checked until the
		// user turns it off.
		if (shareUtils.getIsOpenGesturePswd() == -1
				|| shareUtils.getIsOpenGesturePswd() == 1){
			tb_manage_gesture_pswd.setChecked(true);
		}else {
			tb_manage_gesture_pswd.setChecked(false);
		}
		tb_manage_gesture_pswd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The value equals the toggle's current state, and CompoundButton only
						// notifies listeners when the state changes, so this does not re-enter the
						// listener.
						tb_manage_gesture_pswd.setChecked(isChecked);
						tb_manage_gesture_pswd
								.setBackgroundResource(isChecked ? R.drawable.toggle_on
										: R.drawable.toggle_off);
						// Writes only 1 or 0, so after the first change the stored value is never
						// -1 again.
						shareUtils.setIsOpenGesturePswd(isChecked ? 1 : 0);

					}
				});

	}

	@Override
	protected void onLoadIsCertSuccess(int code, String msg, JSONObject data) {
		super.onLoadIsCertSuccess(code, msg, data);
		int isCert = data.getInteger("isCert");
		// A value of 1 opens the forget-pay-password screen. Any other value opens phone-number
		// entry with the stored phone and code 6.
		if (isCert == 1) {
			WalletMForgetPayPswdActivity.actionStart(context);
		} else {
			WalletInputPhoneNumActivity.actionStart(context,
					shareUtils.getPhone(), 6);
		}
	}

	@Override
	protected void onLoadIsCertFailure(int code, String msg, JSONObject data) {
		super.onLoadIsCertFailure(code, msg, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.rl_my_bankcard:
			WalletMBankcardActivity.actionStart(context);
			break;
		case R.id.rl_reset_pay_pswd:
			WalletMResetPayPswdActivity.actionStart(context);
			break;
		case R.id.rl_forget_pay_pswd:
			// The next screen is chosen later, in onLoadIsCertSuccess, once the certification
			// reply arrives.
			loadIsCert();
			break;
		case R.id.rl_reset_gesture_pswd:
			// Opens the gesture reset screen with caller code 15.
			WalletMResetGesturePswdActivity.actionStart(context, 15);
			break;
		}
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletMActivity.class);
		context.startActivity(intent);
	}
}
