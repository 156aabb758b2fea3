/*
 * Account and security screen built on WalletBaseActivity: initView inflates the layout and finds
 * three clickable rows and two text views, and setListeners sets the title and attaches this class
 * as click handler. onClick sends the rows to real-name authentication, phone number change or
 * login password reset, and the back button closes the screen.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.R;

/**
 * 账户与安全
 *
 */
public class WalletAccoutSecurityActivity extends WalletBaseActivity implements View.OnClickListener{
	private RelativeLayout rl_realname;
	private RelativeLayout rl_phonenum;
	private RelativeLayout rl_login_pswd;

	private TextView tv_phonenum;
	private TextView tv_realname;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View initView() {
		// Inflated with no parent, and the view is returned for the base class to use.
		View view = View.inflate(context, R.layout.activity_wallet_accout_security, null);
		rl_realname = (RelativeLayout) view.findViewById(R.id.rl_realname);
		rl_phonenum = (RelativeLayout) view.findViewById(R.id.rl_phonenum);
		rl_login_pswd= (RelativeLayout) view.findViewById(R.id.rl_login_pswd);
		tv_phonenum = (TextView) view.findViewById(R.id.tv_phonenum);
		tv_realname = (TextView) view.findViewById(R.id.tv_realname);

		return view;
	}

	@Override
	public void setListeners() {
		tv_wallet_title.setText("账户与安全");
		rl_realname.setOnClickListener(this);
		rl_phonenum.setOnClickListener(this);
		rl_login_pswd.setOnClickListener(this);
		btn_wallet_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_realname:
			/**实名认证*/
			WalletRealnameAuthActivity.actionStart(context,10);
			break;
		case R.id.rl_phonenum:
			/**修改手机号*/
			PersonalSetPhoneActivity.actionStart(context,"");
			break;

		case R.id.rl_login_pswd:
			/**登录密码*/
			PersonalResetPswdActivity.actionStart(context);
			break;
		case R.id.btn_wallet_back:
			finish();
			break;
		// Clicks on any other view do nothing.
		default:
		}
	}

	/**启动账户与安全界面*/
	public static void actionStart(Context context){
		// Starts the screen from the given context with no extras.
		Intent intent=new Intent(context, WalletAccoutSecurityActivity.class);
		context.startActivity(intent);
	}

}
