/*
 * Shows the phone number stored in ShareUtils under a "绑定手机" header and lets the user go on to
 * change it. onCreate reads the number, finds the views, fills them and then attaches the click
 * handlers. Tapping the reset row opens PersonalSetPhoneActivity with the current number and
 * closes this screen.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.tools.CommonTools;

/**
 * 绑定手机
 */
public class PersonalBindPhone extends BaseActivity implements View.OnClickListener {
	
	private TextView headerTxt;
	private Button backBtn;

	private RelativeLayout rl_reset_phone;
	
	private String phone;

	private TextView tv_phone;
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_bind_phone);
		ShareUtils shareUtils = new ShareUtils(context);
		// Read once at creation, so a number changed elsewhere shows only after the screen is
		// opened again.
		phone = shareUtils.getPhone();
		initView();
		setView();
		
		setListeners();
		// Called after initView, because backBtn is null until then.
		CommonTools.setPressStyle(backBtn);
	}
	


	private void setView() {
		headerTxt.setText("绑定手机");
		tv_phone.setText(phone);
	}

	private void setListeners() {
		backBtn.setOnClickListener(this);
		rl_reset_phone.setOnClickListener(this);
	}

	private void initView() {
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_reset_phone = (RelativeLayout) findViewById(R.id.rl_reset_phone);
	}
	
	public static void actionStart(Context context) {
		Intent intent=new Intent(context, PersonalBindPhone.class);
		context.startActivity(intent);
	}

	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.rl_reset_phone:
			PersonalSetPhoneActivity.actionStart(context, phone);
			// Closing here keeps this screen off the back stack, so returning from the edit screen
			// does not show the old number.
			finish();
			break;
		default:
			break;
		}
	}
}
