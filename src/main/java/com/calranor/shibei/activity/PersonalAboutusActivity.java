/*
 * Shows an about screen with the installed version name and ways to reach support. onCreate
 * inflates the layout and runs findView, which also reads the version from the package manager. It
 * then registers this activity as the click listener for the back button and each contact row.
 * onClick dispatches by view id: finish, a version check, the suggestion screen, copying the QQ or
 * WeChat id to the clipboard, or a dialog whose button opens the dialer. The phone TextView built
 * in onCreate is the dialog body, and setPhone dismisses that dialog.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UpdateVersionHelper;

/**
 * 关于拾贝
 * 
 */
@SuppressLint("NewApi")
public class PersonalAboutusActivity extends BaseActivity implements
		OnClickListener {

	private TextView tv_company;
	private Button backBtn;
	private TextView headerTxt;
	private String version;
	private LinearLayout ll_version_update;
	private LinearLayout ll_custom_sug;
	private TextView aboutus_tv_versions;
	private TextView textView;
	private LinearLayout lin_qq;
	private LinearLayout lin_wx;
	private MyDialog dialog;
	private LinearLayout lin_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_aboutus);
		// The only checked exception comes from setVersion inside findView; it is printed and not
		// rethrown.
		try {
			findView();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		headerTxt.setText("关于拾贝");
		backBtn.setOnClickListener(this);
		
		backBtn.setOnTouchListener(new OnTouchListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha((float) 1);
				}
				return false;
			}
		});
		// Built once and reused as the body of every phone dialog; its text matches the number
		// that setPhone dials.
		textView = new TextView(context);
		textView.setText("400-0000000");
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(15);
		
		lin_phone.setOnClickListener(this);
        lin_qq.setOnClickListener(this);
        lin_wx.setOnClickListener(this);
	}

	private void findView() throws NameNotFoundException {
		aboutus_tv_versions = (TextView) findViewById(R.id.aboutus_tv_versions);
		// setVersion must run before the next line because it fills the version field read there;
		// e.g. versionName "2.1" displays as 拾贝V2.1.
		setVersion();
		aboutus_tv_versions.setText("拾贝V" + version);
		lin_qq = (LinearLayout) findViewById(R.id.aboutus_lin_qq);
		lin_wx = (LinearLayout) findViewById(R.id.aboutus_lin_wx);
		lin_phone = (LinearLayout) findViewById(R.id.aboutus_lin_phone);
		ll_version_update = (LinearLayout) findViewById(R.id.ll_version_update);
		ll_custom_sug = (LinearLayout) findViewById(R.id.ll_custom_sug);
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		ll_version_update.setOnClickListener(this);
		ll_custom_sug.setOnClickListener(this);
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, PersonalAboutusActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 获取当前应用的版本号
	 * 
	 * @throws NameNotFoundException
	 */
	private String setVersion() throws NameNotFoundException {
		PackageManager pm = getPackageManager();
		// Flags 0 request no optional package details; only versionName is read.
		PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
		version = pi.versionName;
		return version;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.ll_version_update:
			UpdateVersionHelper helper = new UpdateVersionHelper(this);
			helper.checkVersionForOther();
			break;
		case R.id.ll_custom_sug:
			PersonalSuggestActivity.actionStart(this);
			break;
		case R.id.aboutus_lin_qq:
			// Uses android.content.ClipboardManager, which needs API 11 and matches the TargetApi
			// annotation; setText replaces the clipboard contents with the id.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText("100000001");
			ToastUtils.toastShort(context, "QQ客服号码已复制到剪切板");			 
			break;
		case R.id.aboutus_lin_wx :
			ClipboardManager cmb02 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb02.setText("service_example");
			ToastUtils.toastShort(context, "微信客服号码已复制到剪切板");			 
			break;
		case R.id.aboutus_lin_phone :
			// A new dialog is built on each tap and kept in the field so setPhone can dismiss the
			// one currently shown.
			dialog = new MyDialog(context, textView, "客服电话:", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setPhone();
					
				}
			});
			dialog.show();
			break;
		}
	}

	private void setPhone() {
		// ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so no
		// call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + "400-0000000"));
		// NEW_TASK starts the dialer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		dialog.dismiss();
	}

}
