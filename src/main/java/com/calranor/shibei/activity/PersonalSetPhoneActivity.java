/*
 * Lets the user bind a phone number to the account or replace the bound one, choosing the mode
 * from the "phone" extra read in onCreate: null or empty means binding, which also asks for a
 * password, otherwise the number is being changed. onClick handles every button: the two code
 * buttons validate the typed number and request an SMS or voice code, and the submit button
 * validates the fields and posts either a set-phone or a reset-phone request. A successful SMS
 * request starts a Timer whose ticks pass through handler1 to count the code button down from 120
 * seconds on the UI thread. On a successful bind or change the new number is saved locally, the
 * personal info refresh flag is set and the screen closes.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class PersonalSetPhoneActivity extends BaseActivity implements View.OnClickListener {
	private TextView headerTxt;
	private Button backBtn;
	private Button btn_auth_code;
	/**
	 * Countdown timer for the SMS code button; it is replaced on each successful request and
	 * cancelled at 0 or in onDestroy.
	 */
	private Timer timer;
	/**
	 * Seconds left; the timer task sends the current value to handler1 and then decrements it, so
	 * the messages run 120, 119, ... 0.
	 */
	private int time;
	private EditText et_phonumber;
	private EditText et_identify;
	private Button loginBtn;
	private String phoneNum;
	private String identify;
	private int countTime;
	private TextView personal_resigter_tv_voice_code;
	private EditText et_pwd;
	private Button btn_password;
	private ImageButton see_password;
	private View rl_pwd;
	private String str_pwd;
	/**
	 * Number passed in by actionStart; null or empty selects bind mode, anything else change mode.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_set_phone);
		phone=getIntent().getStringExtra("phone");
		initView();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and dropping queued messages keeps ticks from reaching handler1 and
		// touching the button after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		handler1.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void setListeners() {
		// The touch listeners only change the look on press and release; they return false so the
		// click still reaches onClick.
		loginBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundResource(R.color.bg_btn);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundResource(R.color.bg_blue);
				}
				return false;
			}
		});
		backBtn.setOnClickListener(this);
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@TargetApi(11)
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 抬起
					v.setAlpha(1);
				}
				return false;
			}
		});
		btn_auth_code.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		btn_auth_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 抬起
					 v.setAlpha(1);
				}
				return false;
			}
		});
		personal_resigter_tv_voice_code.setOnClickListener(this);
		btn_password.setOnClickListener(this);
	}

	private void initView() {
		rl_pwd=findViewById(R.id.rl_pwd);
		btn_password = (Button) findViewById(R.id.btn_password);
		see_password = (ImageButton) findViewById(R.id.see_password);
		et_pwd = (EditText) findViewById(R.id.ppassword);
		et_identify = (EditText) findViewById(R.id.et_identify);
		
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		btn_auth_code = (Button) findViewById(R.id.btn_auth_code);
		et_phonumber = (EditText) findViewById(R.id.et_phonumber);
		loginBtn = (Button) findViewById(R.id.loginBtn);
		
		// Bind mode shows the password row because loadSetPhoneData sends a password; change mode
		// hides it, and checkInfo does not check it.
		if (phone==null|| phone.isEmpty()) {
			rl_pwd.setVisibility(View.VISIBLE);
			headerTxt.setText("绑定手机");
		}else {
			headerTxt.setText("更换绑定手机");
			rl_pwd.setVisibility(View.GONE);
		}
		personal_resigter_tv_voice_code = (TextView) findViewById(R.id.personal_resigter_tv_voice_code);
	}

	/**
	 * Pass the currently bound number, or null or empty to open the screen in bind mode.
	 */
	public static void actionStart(Context context,String phone) {
		Intent intent = new Intent(context, PersonalSetPhoneActivity.class);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		// Voice code: requests validationCodeType 4 with sendCodeType -1 and starts no countdown.
		case R.id.personal_resigter_tv_voice_code:
			phoneNum = et_phonumber.getText().toString().trim();
			if (phoneNum.length() == 11 && isMobile(phoneNum)) {
				loadCodeData(4, -1);
			} else {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_auth_code:
			phoneNum = et_phonumber.getText().toString().trim();
			if (phoneNum.length() == 11 && isMobile(phoneNum)) {

				// SMS code: the countdown only starts once the server accepts the request, in
				// httpCallBack.
				loadVerifyData();
			} else {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_password:
			// Toggles the password between visible and masked, swapping the eye icon and putting
			// the caret at the end of the text each time.
			if (pwdHidden) {
				see_password.setBackgroundResource(R.drawable.eye2);
				et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				et_pwd.setSelection(et_pwd.getText().toString().length());
				pwdHidden = false;
			} else {
				see_password.setBackgroundResource(R.drawable.eye);
				String pwd = et_pwd.getText().toString();
				et_pwd.setSelection(pwd.length());
				et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				et_pwd.setSelection(et_pwd.getText().toString().length());
				et_pwd.postInvalidate();
				pwdHidden = true;

			}
			break;
		case R.id.loginBtn:
			// The fields are read again here, so the number checked and sent is the one typed now,
			// even if it was changed after a code was requested.
			str_pwd = et_pwd.getText().toString().trim();
			identify = et_identify.getText().toString().trim();
			phoneNum = et_phonumber.getText().toString().trim();
			if (phone==null|| phone.isEmpty()) {
				if (checkInfoMore()) {
					loadSetPhoneData();//设置手机号的接口
				}
			}else {
				if (checkInfo()) {
					// In change mode the new number must differ from the one stored locally.
					if(shareUtils.getPhone().equals(phoneNum)){
						ToastUtils.toastShort(context, "不能绑定相同的手机号");
					}else {
					loadResetPhoneData();//重新设置手机的接口
					}
				}
			}
			break;
		}
	}

	/**
	 * Posts a code request for phoneNum to the personalRegisterUrl property; only the voice code
	 * path calls it, with 4 and -1.
	 */
	private void loadCodeData(int validationCodeType, int sendCodeType) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phoneNum);
		jsonObject.put("validationCodeType", validationCodeType);
		jsonObject.put("sendCodeType", sendCodeType);
		HttpHelper.needloginPost(PropUtil.getProperty("personalRegisterUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(PersonalSetPhoneActivity.this, "验证码已发送");
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, msg);
			}
		});
	}

	/**
	 * Returns false and shows a toast for the first rule that fails: an 11-digit mobile number,
	 * then a non-empty code.
	 */
	private Boolean checkInfo() {
		boolean flag = true;
		if (phoneNum.length() != 11 || !isMobile(phoneNum)) {
			ToastUtils.toastShort(context, "请填写正确的手机号");
			flag = false;
		} else if (identify == null || identify.equals("")) {
			ToastUtils.toastShort(context, "验证码不能为空");
			flag = false;
		}
		return flag;
	}
	/**
	 * Same checks as checkInfo plus the bind-mode password rules: not empty, and 6 to 20
	 * characters after trimming, so "abc12" fails and "abc123" passes.
	 */
	private Boolean checkInfoMore() {
		boolean flag = true;
		if (phoneNum.length() != 11 || !isMobile(phoneNum)) {
			ToastUtils.toastShort(context, "请填写正确的手机号");
			flag = false;
		} else if (identify == null || identify.equals("")) {
			ToastUtils.toastShort(context, "验证码不能为空");
			flag = false;
		} else if (str_pwd.isEmpty()) {
			ToastUtils.toastShort(context, "密码不能为空");
			flag = false;
		} else if (str_pwd.length() < 6 || str_pwd.length() > 20) {
			ToastUtils.toastShort(context, "密码长度为6到20位之间");
			flag = false;
		}
		return flag;
	}
	private void loadResetPhoneData() {
		JSONObject jsonObject = new JSONObject();
		// Change-mode request: mark 5 with the new number as data; on success the local phone is
		// updated before finish.
		jsonObject.put("mark", 5);
		jsonObject.put("data", phoneNum);
		jsonObject.put("validationCode", identify);
		HttpHelper.needloginPost1(PropUtil.getProperty("personalInfoUrl2"), context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				PublicStatic.isRefreshPersonalInfo = 1;
				ToastUtils.toastShort(context, "修改成功");
				shareUtils.setPhone(phoneNum);
				finish();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, msg);
			}
		});
	}
	private void loadSetPhoneData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phoneNum);
		// The password goes out as the MD5FileNameGenerator result of the trimmed text, not as
		// typed.
		jsonObject.put("password", new MD5FileNameGenerator().generate(et_pwd.getText().toString().trim()));
		jsonObject.put("validationCode", identify);
		HttpHelper.needloginPost1(PropUtil.getProperty("PersonalSetPhoneActivityUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				PublicStatic.isRefreshPersonalInfo = 1;
				ToastUtils.toastShort(context, "绑定成功");
				shareUtils.setPhone(phoneNum);
				finish();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, msg);
			}
		});
	}

	private int varifyTime = 120;// 记录时间
	private boolean pwdHidden = true;

	/**
	 * SMS code request with sendCodeType 1 and validationCodeType 4; the reply is handled by
	 * httpCallBack.
	 */
	private void loadVerifyData() {
		JSONObject jsonObject = new JSONObject();
		String url = PropUtil.getProperty("personalForgetPwdUrl");
		jsonObject.put("sendCodeType", 1);
		jsonObject.put("validationCodeType", 4);
		jsonObject.put("phone", phoneNum);
		HttpHelper.needloginPost1(url, context, jsonObject.toJSONString(), httpCallBack);
	}

	private HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			// Any earlier timer is cancelled first so that two tasks never count the same button
			// down.
			if (timer != null) {
				timer.cancel();
			}
			time = 120;
			btn_auth_code.setEnabled(false);
			timer = new Timer();
			// The task runs at once and then every 1000 ms on the timer thread, so it only posts
			// the value and leaves all UI changes to handler1.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler1.sendEmptyMessage(time--);
				}
			}, 0, 1000);
			ToastUtils.toastShort(PersonalSetPhoneActivity.this, "验证码已发送");
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			ToastUtils.toastShort(PersonalSetPhoneActivity.this, msg);
		}
	};
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			// At 0 the button is enabled again and the timer stopped; any other value is shown as
			// the seconds left, e.g. 57 shows "57s后重新获取".
			if (msg.what == 0) {
				btn_auth_code.setEnabled(true);
				btn_auth_code.setText("重新获取");
				timer.cancel();
			} else {
				btn_auth_code.setBackgroundResource(R.drawable.wait__identifying_code);
				btn_auth_code.setText(msg.what + "s后重新获取");
			}
		}
	};

	public static boolean isMobile(String mobile) {
		// Accepts exactly 11 characters: a 1, one character from the bracketed set, then nine
		// digits; "13812345678" matches, "12812345678" does not.
		Pattern p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * Counts countTime down once a second through handler, showing the seconds left and
	 * re-enabling the code button when it reaches 0.
	 */
	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			countTime--;
			if (countTime == 0) {
				btn_auth_code.setText("重新发送");
				btn_auth_code.setEnabled(true);
			} else {
				handler.postDelayed(this, 1000);
				btn_auth_code.setText(countTime + "s");
			}

		}
	};
}
