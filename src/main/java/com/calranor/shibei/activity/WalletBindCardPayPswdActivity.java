/*
 * Verifies the wallet payment password before sending the user on to the next screen. The grid
 * view submits as soon as it is full, and sendPayData posts the password to the
 * "walletCheckPayPasswd" URL. On code 1, the from, isCert and isBindCard values read from the
 * intent in afterSetListeners pick the next screen before this one finishes. A failure shows the
 * remaining attempts or a server message and clears the grid for another try.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView.OnPasswordChangedListener;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.CommonTools;

public class WalletBindCardPayPswdActivity extends WalletBaseActivity implements OnClickListener{
	private TextView tv_error_hint;
	private TextView tv_forget_password;
	private GridPasswordView gridpswd_view;
	/**
	 * Remaining attempts from the last failure that carried "residueCounts". The value is kept
	 * across failures, so a later failure without that key shows the old count again.
	 */
	private int pay_error_time;
	private boolean isBindCard;
	private int isCert;
	private int from;
	
	@Override
	public View initView() {
		View rootView = View.inflate(context, R.layout.activity_wallet_bind_card_pay_pswd, null);
		tv_error_hint = (TextView) rootView.findViewById(R.id.tv_error_hint);
		tv_forget_password = (TextView) rootView.findViewById(R.id.tv_forget_password);
		gridpswd_view = (GridPasswordView) rootView.findViewById(R.id.gridpswd_view);
		return rootView;
	}

	@Override
	public void setListeners() {
		CommonTools.AutoInput(gridpswd_view.getInputView());
		tv_wallet_title.setText("验证支付密码");
		tv_forget_password.setOnClickListener(this);
		btn_wallet_back.setOnClickListener(this);
		gridpswd_view.setOnPasswordChangedListener(new OnPasswordChangedListener() {
			@Override
			public void onMaxLength(String psw) {
				// Fires once the grid holds its maximum number of characters, so no submit button
				// is needed.
				sendPayData(gridpswd_view.getPassWord());
			}
			@Override
			public void onChanged(String psw) {
				// Hides the previous error as soon as the user edits the password.
				tv_error_hint.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	@Override
	public void afterSetListeners() {
		super.afterSetListeners();
		// Relies on the extras that actionStart always puts. from and isCert default to 0 and
		// isBindCard to false.
		from = getIntent().getExtras().getInt("from", 0);
		isCert = getIntent().getExtras().getInt("isCert",0);
		isBindCard = getIntent().getExtras().getBoolean("isBindCard");
	}

	
	/**
	 * 发送支付密码
	 */
	private void sendPayData(String payPasswd){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("payPasswd", payPasswd);
		
		HttpHelper.needloginPost(PropUtil.getProperty("walletCheckPayPasswd"), context, jsonObject.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// Any other code in onSuccess leaves the screen open with the password
						// still entered.
						if(1 == code){
							switch (from) {
								case 4:
									if(isBindCard){
										WalletRechargeActivity.actionStart(context);
									}else{
										if(isCert == 1){			//已实名认证
											WalletBindCardHadRealnameActivity.actionStart(context,from);	
										}else{						//没有实名认证
											// Example: from 4, isBindCard false and isCert 0 open
											// the binding screen for users without real-name
											// verification.
											WalletBindCardNoRealnameActivity.actionStart(context);	
										}
									}
									break;
								case 7:
									WalletBindCardHadRealnameActivity.actionStart(context,from);
									break;
								case 9:
									if(isBindCard){
										WalletBindCardHadRealnameActivity.actionStart(context,from);
									}else{
										if(isCert == 1){
											WalletBindCardHadRealnameActivity.actionStart(context,from);
										}else{
											// from 9 with no bound card and isCert other than 1
											// goes to real-name authentication, passing 9 on.
											WalletRealnameAuthActivity.actionStart(context,9);
										}
									}
									break;
								case 12:
									WalletMainActivity.actionStart(context);
									break;
								case 14:		// 重置手势密码
									// Set before the start so the reset screen skips its own
									// verification, because the password was just checked here.
									WalletMResetGesturePswdActivity.needVerify = false;	//不需要再验证
									WalletMResetGesturePswdActivity.actionStart(context, 14);
									break;
								// Other from values open nothing, but the screen still finishes
								// below.
								default:
									break;
							}
						
							finish();
						}
					}
					
					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						tv_error_hint.setVisibility(View.VISIBLE);
						if(data != null && data.containsKey("residueCounts")){					//还能输入的次数
							pay_error_time = data.getInteger("residueCounts");
						}
						 
						// Example: residueCounts 2 shows "还可以输入2次". At 0 the server "message" is
						// shown instead, or "网络异常" when there is none.
						if(pay_error_time > 0){
							tv_error_hint.setText("支付密码输入错误，还可以输入" + pay_error_time + "次\n");
						}else if(data != null && data.containsKey("message")){
							tv_error_hint.setText(data.getString("message"));
						}else{
							tv_error_hint.setText("网络异常");
						}
						
						// Clearing the grid lets the next full entry trigger onMaxLength again.
						gridpswd_view.clearPassword();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_wallet_back:
				finish();
				break;
			case R.id.tv_forget_password:
				WalletMForgetPayPswdActivity.actionStart(context);
				break;
			default:
				break;
		}
	}
	
	public static void actionStart(Context context,boolean isBindCard,int isCert,int from){
		Intent intent = new Intent(context,WalletBindCardPayPswdActivity.class);
		intent.putExtra("isBindCard", isBindCard);
		intent.putExtra("isCert", isCert);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
}
