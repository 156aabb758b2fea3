/*
 * Polls the server for the status of one wallet transaction and reports the outcome as a status
 * bar notification. A start stores the transaction id, amount and source, then sends message 0 to
 * handler. Its dispatch picks the red-packet check when from is 8 and the recharge check
 * otherwise. Both checks read transStatus: 2 succeeded, 1 pending, -1 failed, 3 refunded. A final
 * status fills the shared notification builder, posts it and stops the service, while a pending
 * status or a -5 failure asks again.
 */
package com.calranor.shibei.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.WalletMainActivity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;

public class RechargeConfimService extends Service {
	/** 上下文 */
	private Context context = BaseApplication.getContextObject();
	private NotificationManager mNotificationManager;
	/**
	 * Shared by both checks; onCreate sets the fixed title, icon, defaults and tap action, and
	 * each outcome overwrites only the ticker and content text.
	 */
	private NotificationCompat.Builder mBuilder;
	/** 交易号 */
	private String transId = "";
	/** 充值金额,显示使用 */
	private String rechargeMoney;
	/** 触发显示来源 */
	private int from;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle("拾贝消息");
		mBuilder.setSmallIcon(R.drawable.logo);
		// 设置Notification提示信息（带声音、闪光、振动）
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setAutoCancel(true);
		// 获取Notification服务
		mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

		// Tapping the notification opens WalletMainActivity with its parent activities on the back
		// stack, so Back leads to the parent screen.
		Intent resultIntent = new Intent(this, WalletMainActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		// Adds the back stack
		stackBuilder.addParentStack(WalletMainActivity.class);
		// Adds the Intent to the top of the stack
		stackBuilder.addNextIntent(resultIntent);
		// Gets a PendingIntent containing the entire back stack
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("transId")) {
			transId = intent.getStringExtra("transId");
		}
		rechargeMoney = intent.getStringExtra("rechargeMoney");
		// -1 when absent, which takes the recharge path.
		from = intent.getIntExtra("from", -1);
		handler.sendEmptyMessage(0);
		// START_REDELIVER_INTENT makes the system restart a killed service with the same intent,
		// so polling starts again for the same transaction.
		return Service.START_REDELIVER_INTENT;
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// from is read when each message is handled, so delayed retries go back to the same
			// check; e.g. from 8 with status 1 waits 3000 ms, then calls loadWalletData again.
			switch (from) {
			case 8:
				loadWalletData();
				break;
			default:
				loadTransStatus();
				break;
			}

		};
	};

	/**
	 * 不断去查询充值状态
	 */
	private void loadTransStatus() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("transId", transId);
		HttpHelper.needloginPost(PropUtil.getProperty("walletTransStatus"), context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// With null data, or a status other than the four handled ones, no further request
				// is made.
				if (data != null) {
					// 判断的是2交易成功
					if (data.getIntValue("transStatus") == 2) {

						mBuilder.setTicker("充值成功，您有一笔" + rechargeMoney + "元的入账");
						mBuilder.setContentText("充值成功，您有一笔" + rechargeMoney + "元的入账");
						// 发出状态栏通知
						mNotificationManager.notify(100, mBuilder.build());
						stopSelf();
					} else if (data.getIntValue("transStatus") == 1) {
						// A pending recharge asks again at once, not through the 3000 ms delay the
						// red-packet check uses.
						loadTransStatus();
					} else if (data.getIntValue("transStatus") == -1) {
						// -1:交易失败
						mBuilder.setTicker("充值失败，详情请咨询银行");
						mBuilder.setContentText("充值失败，详情请咨询银行");
						// 发出状态栏通知
						mNotificationManager.notify(100, mBuilder.build());
						stopSelf();

					} else if (data.getIntValue("transStatus") == 3) {
						// 3:交易退款,向用户发送一条充值失败，您有一笔xx元的退款
						mBuilder.setTicker("充值失败，您有一笔" + rechargeMoney + "元的退款");
						mBuilder.setContentText("充值失败，您有一笔" + rechargeMoney + "元的退款");
						// 发出状态栏通知
						mNotificationManager.notify(100, mBuilder.build());
						stopSelf();
					}
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// -5 is a network or HTTP error and is asked again; any other code will not change.
				if (code == -5) {
					// The retry waits 3000 ms and goes through handler, so the check is chosen
					// again from from.
					handler.sendEmptyMessageDelayed(0, 3000);
				} else {
					stopSelf();
				}
			}
		});
	}

	/**
	 * Red-packet version of loadTransStatus: the same request and status codes with different
	 * texts, and a pending status waits 3000 ms before asking again.
	 */
	public void loadWalletData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("transId", transId);
		HttpHelper.needloginPost(PropUtil.getProperty("walletTransStatus"), context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					// 判断的是2交易成功
					if (data.getIntValue("transStatus") == 2) {
						mBuilder.setTicker("你已成功发了" + rechargeMoney + "元的红包");
						mBuilder.setContentText("你发的" + rechargeMoney + "元的红包已经成功");
						// 发出状态栏通知
						mNotificationManager.notify(100, mBuilder.build());
						stopSelf();
					} else if (data.getIntValue("transStatus") == 1) {
						handler.sendEmptyMessageDelayed(0, 3000);
					} else if (data.getIntValue("transStatus") == -1) {
						// -1:交易失败
						mBuilder.setTicker("发红包失败，详情请咨询银行");
						mBuilder.setContentText("发红包失败，详情请咨询银行");
						// 发出状态栏通知
						mNotificationManager.notify(100, mBuilder.build());
						stopSelf();

					} else if (data.getIntValue("transStatus") == 3) {
						// 3:交易退款,向用户发送一条发红包失败，您有一笔xx元的退款
						mBuilder.setTicker("发红包失败，您有一笔" + rechargeMoney + "元的退款");
						mBuilder.setContentText("发红包失败，您有一笔" + rechargeMoney + "元的退款");
						// 发出状态栏通知
						mNotificationManager.notify(100, mBuilder.build());
						stopSelf();
					}
				}

			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// -5 is a network or HTTP error and is asked again; any other code will not change.
				if (code == -5) {
					// The same 3000 ms retry through handler as the recharge check.
					handler.sendEmptyMessageDelayed(0, 3000);
				} else {
					stopSelf();
				}
			}
		});
	}
}
