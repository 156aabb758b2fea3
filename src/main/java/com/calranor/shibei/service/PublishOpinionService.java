/*
 * Publishes a short opinion post with optional images: each start reads the content, an image path
 * array and an optional circle id from the intent. When paths are given, a single worker thread
 * uploads each image in order and passes the server paths to a main-thread Handler, which calls
 * sendData. With no path array, sendData runs at once with null images. sendData posts the JSON
 * and, on success, closes the opinion screen, raises refresh flags, posts a CollectEvent and stops
 * the service; a failure reports the error and stops it too.
 */
package com.calranor.shibei.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.activity.DynamicPublishOpinionActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.manager.AppManager;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.calranor.shibei.util.upload.ImageUpLoad;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PublishOpinionService extends Service {

	private static final String TAG = "DynamicPublishOpinionActivity";
	private Context context;
	private AppManager appManager;
	/**
	 * Last image list received from the upload worker, set in the handler callback just before
	 * sendData.
	 */
	private ArrayList<String> serverImages;
	private ShareUtils shareUtils;
	private String[] imagePaths;
	protected String serverString;
	protected String circleId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = BaseApplication.getContextObject();
		serverImages = new ArrayList<String>();
		shareUtils = new ShareUtils(context);
		appManager = AppManager.getInstance();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns START_NOT_STICKY, so a service killed with its process is not restarted and an
		// unfinished post is dropped.
		LogUtil.i(TAG, "onStartCommand");
		imagePaths = intent.getExtras().getStringArray("imagePaths");
		serverString = intent.getExtras().getString("serverString");
		circleId = intent.getExtras().getString("circleId");

		if (imagePaths != null) {
			// Built here on the main thread without a Looper argument, so the callback runs on the
			// main thread; returning true marks the message handled.
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					serverImages = (ArrayList<String>) msg.obj;
					sendData(serverString, serverImages);
					return true;
				}
			});

			ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
			singleThreadExecutor.execute(new Runnable() {
				@Override
				public void run() {
					ArrayList<String> uploadedImages = new ArrayList<String>();
					// An empty array still posts an empty list, so sendData is then called with no
					// images.
					for (int i = 0; i < imagePaths.length; i++) {
						// The name is the part after the last '/', e.g. /sdcard/a/b.png gives
						// b.png.
						String image_file_name = imagePaths[i].substring(imagePaths[i].lastIndexOf("/") + 1, imagePaths[i].length());
						// Each upload blocks the worker until it returns, so the server paths keep
						// the order of imagePaths.
						String serverImagePath = ImageUpLoad.uploadBigFileMethod(CommonTools.createCompressFile(imagePaths[i]), shareUtils, image_file_name,
								context);
						// Appends to a list made for this start only, so earlier paths are not
						// carried over.
						uploadedImages.add(serverImagePath);
					}
					Message message = Message.obtain();
					message.obj = uploadedImages;
					handler.sendMessage(message);
				}
			});
			// shutdown lets the single task finish and then ends the thread.
			singleThreadExecutor.shutdown();
		} else {
			sendData(serverString, null);
		}
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	/**
	 * 方法描述：提交观点
	 * 
	 * @param content
	 * @param images
	 */
	private void sendData(String content, List<String> images) {
		LogUtil.i(TAG, "sendData");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("content", content);
		// images is null when the start had no path array.
		jsonObject.put("image", images);
		if (!TextUtils.isEmpty(circleId)) {
			jsonObject.put("circleId", circleId);
		}

		// Uses the same property key as the long post service, publishLongTextServiceUrl.
		HttpHelper.needloginPost(PropUtil.getProperty("publishLongTextServiceUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// No code is checked here: any call to onSuccess counts as published.
				appManager.killActivity(appManager.findActivity(DynamicPublishOpinionActivity.class));
				ToastUtils.toastShort(context, "发表成功！");
				try {
					// 校验顶部Activity是不是首页
					if (appManager.getTopActivity().getClass().equals(IndexActivity.class)) {
						IndexActivity.switchFragment(0, 3);
					}
				} catch (Exception e) {
				}
				PublicStatic.isRefreshDynamic = 1;
				PublicStatic.isRefreshPerson = 1;
				CollectEvent collectEvent = new CollectEvent();
				collectEvent.setOperation_type(3);
				collectEvent.setMode(9);
				EventBus.getDefault().post(collectEvent);
				MobclickAgent.onEventValue(context, "dynamic_publish_opinion", null, 1);
				stopSelf();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// -7 means not logged in; the login screen needs FLAG_ACTIVITY_NEW_TASK because it
				// is started from the application context.
				if (code == -7) {
					ToastUtils.toastShort(context, "发表失败：您还未登录！");
					Intent intent = new Intent(context, PersonalLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					ToastUtils.toastShort(context, "发表失败!" + msg);
				}
				// Every failure sends the network-error event and stops the service.
				EventBusUtils.sendPlatformNetError();
				stopSelf();
			}
		});
	}
}
