/*
 * Lets the user continue past a gesture-lock screen only after drawing the stored pattern, and
 * locks them out after repeated failures. onCreate reads a caller code from the intent flags,
 * which actionStart sets, and loads the stored pattern through LockUtil. If no usable pattern is
 * stored, it hands off to the gesture reset screen. Otherwise it arms the lock view with five
 * tries. A correct pattern routes onward by the caller code. Running out of tries clears the
 * pattern, fires the server logout, the chat logout and the device unbind requests, blanks the
 * stored profile fields and opens the login screen.
 */
package com.calranor.shibei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;
import com.calranor.shibei.custom.view.gesturelock.widget.CustomLockView;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WalletLoginGesturePswdActivity extends Activity {

	private Context context = this;
	private TextView header_titleTxt;
	private Button backBtn;
	private int[] mIndexs;// 原手势密码
	private CustomLockView cl;
	private TextView tvWarn;//手势密码阐述
	private Intent intent;
	private int from;
	private TextView tv_forget_pswd;
	private ShareUtils shareUtils;
	
	//倒计时
	private Timer timer = new Timer();
	private TimerTask task = null;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_wallet_login_gesture_pswd);
		initView();
		
		header_titleTxt = (TextView) findViewById(R.id.tv_header_title);
		tv_forget_pswd = (TextView) findViewById(R.id.tv_forget_pswd);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		shareUtils = new ShareUtils(context);
		
		header_titleTxt.setText("手势密码");
		intent=getIntent();
		// The caller code travels in the intent flags, not in an extra. Code 12 shows the forget
		// link and leads to the wallet main screen on success; code 13 leads to the gesture reset
		// screen.
		from=intent.getFlags();
		LogUtil.i("BaseActivity", getClass().getSimpleName());
		if(from==12){
			tv_forget_pswd.setVisibility(View.VISIBLE);
		}else{
			tv_forget_pswd.setVisibility(View.GONE);
		}
		
		tv_forget_pswd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the pay-password screen with false, 0 and code 14.
				WalletBindCardPayPswdActivity.actionStart(context, false, 0, 14);
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取原手势密码数组
		mIndexs = LockUtil.getPwd(this);

		cl = (CustomLockView) findViewById(R.id.cl);

		// A stored array of length 0 or 1 counts as no pattern. For example, an empty array takes
		// the else branch and goes to the reset screen.
		if (mIndexs.length > 1) {

			// The view starts with a budget of 5 tries. onError reads getErrorTimes to choose
			// between a warning and the lockout path.
			cl.setErrorTimes(5);
			cl.setmIndexs(mIndexs);
			cl.setStatus(1);
			cl.setShow(false);
			cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {

				@Override
				public void onComplete(int[] indexs) {
					// Any code other than 12 or 13 does nothing on success, and this screen stays
					// open.
					if(from==13){
						WalletMResetGesturePswdActivity.actionStart(context, from);
						// needVerify is a static field shared with the reset screen. It is set
						// here right after that screen is queued, and this screen then closes.
						WalletMResetGesturePswdActivity.needVerify=false;
						finish();
					}else if(from==12){
						WalletMainActivity.actionStart(context);
						finish();
					}
					
				}

				@Override
				public void onError() {
					if(cl.getErrorTimes() > 0){
						// For example, with 3 tries left the warning reports 3 further attempts in
						// red.
						tvWarn.setText("密码错误，还可以再输入"+cl.getErrorTimes()+"次");
						tvWarn.setTextColor(getResources().getColor(R.color.red));
					}else{
						tvWarn.setText("今日输入错误手势密码已达5次");
						// Lockout path. The three requests below run asynchronously, and the local
						// fields are blanked without waiting for their replies. loadRemoveData
						// reads the channel id while building its body, and the channel id is not
						// among the blanked fields.
						LockUtil.clearPwd(context);//清除手势密码
						loadDatas();
						logout();//环信退出
						loadRemoveData();//解除绑定
						shareUtils.setUserId("");
						shareUtils.setAccessToken("");
						shareUtils.setPwd("");
						shareUtils.setnickName("");
						shareUtils.setsex("");
						shareUtils.setImageAvator("");
						shareUtils.setSignature("");
						shareUtils.setAdress("");
						startActivity(new Intent(context, PersonalLoginActivity.class));
						finish();
					}
				}
			});

		} else {
			//如果尚未设置手势密码
			WalletMResetGesturePswdActivity.needVerify=false;
			WalletMResetGesturePswdActivity.actionStart(context, from);
			finish();
		}
		
	}
	 
	 /**
	 * Function: 开启倒计时
	 * @param time
	 */
	private void openPswdDelay(long time){
		 // Only delays over 1 ms are scheduled. A pending task is cancelled first, so at most one
		 // reset waits. When it fires on the Timer thread, it marks the pattern usable again and
		 // restores 5 tries.
		 if (time > 1) {
			// 如果task不为空，则取消定时器
			if (task != null) {
				task.cancel();
			}

			task = new TimerTask() {
				@Override
				public void run() {
					LockUtil.setPwdStatus(context, true);
					cl.setErrorTimes(5);
					}
			};
			timer.schedule(task, time);
		}
	}
	 
	/**
	 * Callers pass their code here; it is stored as the intent flags that onCreate reads back.
	 */
	public static void actionStart(Context context,int from) {
		Intent intent = new Intent(context, WalletLoginGesturePswdActivity.class);
		intent.setFlags(from);
		context.startActivity(intent);
	}
	 
	@Override
	protected void onDestroy() {
		// Cancelling the Timer drops any pending reset task, so it cannot touch the lock view
		// after the screen is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Runs before the other lookups in onCreate, so tvWarn is ready before onError can use it.
	 */
	private void initView(){
		tvWarn=(TextView) findViewById(R.id.tvWarn);
	}
	 
	 /**
	  * 退出登录
	  */
	 private void loadDatas() {
		    String url = PropUtil.getProperty("personalInfoUrl1");
			HttpHelper.needloginPost(url, context,null, callBack2);
	 }
	 
	/**
	 * Shows the success toast only when the reply carries no data; a failure always shows the
	 * failure toast.
	 */
	private HttpCallBack callBack2 = new HttpCallBack() {
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data == null) {
					Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
				}
			}

			public void onFailure(int code, String msg, JSONObject data) {
				Toast.makeText(context, "退出失败", Toast.LENGTH_SHORT).show();
			}
		};
		
	/**
	 * 解除设备绑定
	 */
	private void loadRemoveData() {
		// The unbind request body carries only the stored channel id.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("channelId", shareUtils.getChannelId());
		String url = PropUtil.getProperty("personalInfoUrl3");// 解除设备绑定接口
		HttpHelper.needloginPost(url, context,jsonObject.toJSONString(), new HttpCallBack() {
			public void onSuccess(int code, String msg, JSONObject data) {
				LogUtil.e("--------------", "解除绑定设备成功！！！");
				
			}

			public void onFailure(int code, String msg, JSONObject data) {
				LogUtil.e("--------------", "解除绑定设备失败！！！");
			}
		});
	}
			
	/**
	 * Function: 环信退出
	 */
	public void logout() {
		
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				LogUtil.e("-----","环信退出成功");
			}

			@Override
			public void onProgress(int progress, String status) {
				LogUtil.e("-----","环信退出中");
			}

			@Override
			public void onError(int code, String message) {
				LogUtil.e("-----","环信退出失败");
			}
		});
	}
}
