/*
 * Publishes a long post in the background: each start reads a title, a serialized ListEditData and
 * an optional circle id from the intent. A single worker thread then turns the items into HTML,
 * uploading each image item as it goes. The worker hands the finished <div> and the uploaded image
 * paths to mHandler, which runs on the main thread, stores the paths and calls sendData. sendData
 * posts the JSON. On code 1 it closes the publish screens, raises refresh flags and stops the
 * service; on failure it reports the error and stops it too.
 */
package com.calranor.shibei.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.activity.DynamicPublishLongActivity;
import com.calranor.shibei.activity.DynamicPublishLongFromNetActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.entity.mix.EditData;
import com.calranor.shibei.entity.mix.ListEditData;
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

/**
 * 类描述：发布长文的Service
 */
public class PublishLongTextService extends Service {

	private static final String TAG = "PublishLongTextService";
	/**
	 * Holds the HTML of every item in list order. It is recreated on each start command; each upload
	 * task fills its own builder on the worker thread before handing it to the main thread.
	 */
	private StringBuilder myBuilder;
	/**
	 * Server paths of the uploaded images for the post being sent; mHandler replaces it just
	 * before sendData reads it.
	 */
	private List<String> serverImages;
	protected ListEditData serverString;
	/**
	 * Item list taken from serverString; with a null intent it keeps the value from the previous
	 * start.
	 */
	private List<EditData> listData;
	private String title;
	private Context context;
	private ShareUtils shareUtils;
	private AppManager appManager;
	/**
	 * Optional circle id; sendData adds it to the JSON only when it is non-empty.
	 */
	private String circleId;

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
		LogUtil.i(TAG, "onStartCommand");
		// Each start runs its own upload task on a new single-thread executor; a missing or empty
		// item list shows a failure toast and stops the service without calling the server.
		myBuilder = new StringBuilder();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			title = bundle.getString("title");
			serverString = (ListEditData) bundle.getSerializable("serverString");
			circleId = bundle.getString("circleId");
			listData = serverString.getListData();
		}
		if (listData != null && listData.size() > 0) {
			ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
			singleThreadExecutor.execute(new Runnable() {
				// 1-based count of the image items uploaded so far, shown in the progress update.
				public int j = 1;
				// Each task keeps its own content, images and items, so a later start cannot change them.
				private final StringBuilder myBuilder = new StringBuilder();
				private final ArrayList<String> serverImages = new ArrayList<String>();
				private final List<EditData> listData = PublishLongTextService.this.listData;

				@Override
				public void run() {
					// Items are handled in list order, so the HTML keeps the editor's order; text
					// is checked first, so an item with both text and an image path becomes text
					// only.
					for (int i = 0; i < listData.size(); i++) {
						EditData itemData = listData.get(i);
						if (itemData.inputStr != null) {
							// htmlEncode escapes markup characters in the user text so it cannot
							// break the tags built around it.
							String oldstr = TextUtils.htmlEncode(itemData.inputStr);
							// Size 0 is 10px, 1 is 14px and any other value 18px; color 0 adds no
							// color, 1 adds #F00 and any other value #FD620D; each branch closes
							// the style value with a quote and '>' before the text.
							if (itemData.myTextColor == 0) {
								if (itemData.myTextSize == 0) {
									oldstr = " font-size:10px;\">" + oldstr;
								} else if (itemData.myTextSize == 1) {
									oldstr = " font-size:14px;\">" + oldstr;
								} else {
									oldstr = " font-size:18px;\">" + oldstr;
								}
							} else if (itemData.myTextColor == 1) {
								if (itemData.myTextSize == 0) {
									oldstr = " font-size:10px; color:#F00; \">" + oldstr;
								} else if (itemData.myTextSize == 1) {
									oldstr = " font-size:14px; color:#F00; \">" + oldstr;
								} else {
									oldstr = " font-size:18px; color:#F00; \">" + oldstr;
								}
							} else {
								if (itemData.myTextSize == 0) {
									oldstr = " font-size:10px; color:#FD620D; \">" + oldstr;
								} else if (itemData.myTextSize == 1) {
									oldstr = " font-size:14px; color:#FD620D; \">" + oldstr;
								} else {
									oldstr = " font-size:18px; color:#FD620D; \">" + oldstr;
								}
							}

							// The background goes in front of the size and color, and values
							// outside 0 to 2 add nothing; e.g. color 1, size 1, background 2 gives
							// style= "background:#F9CC8D; font-size:14px; color:#F00; ">text.
							switch (itemData.myTextBackColor) {
							case 0:
								oldstr = "style= \"background:#FFFFFF;" + oldstr;
								break;
							case 1:
								oldstr = "style= \"background:#A9E0FA;" + oldstr;
								break;
							case 2:
								oldstr = "style= \"background:#F9CC8D;" + oldstr;
								break;
							}

							// Wrapping goes p, then b, then i, then u, so bold, italic, underlined
							// text ends as <u><i><b><p ...>text</p></b></i></u>.
							oldstr = "<p " + oldstr + "</p>";
							if (itemData.isBold) {
								oldstr = "<b>" + oldstr + "</b>";
							}
							if (itemData.isItalic) {
								oldstr = "<i>" + oldstr + "</i>";
							}
							if (itemData.isUnderline) {
								oldstr = "<u>" + oldstr + "</u>";
							}

							myBuilder.append(oldstr);
						} else if (itemData.imagePath != null) {
							// The file name is the part after the last '/': /sdcard/pic/a.jpg
							// gives a.jpg, and a path with no '/' gives the whole path, since
							// lastIndexOf returns -1.
							String image_file_name = itemData.imagePath.substring(itemData.imagePath.lastIndexOf("/") + 1, itemData.imagePath.length());
							// Compresses and uploads synchronously on this worker thread; the
							// returned path goes into the image list and, prefixed with
							// Constants.SERVER_URL(), into the img tag.
							String serverImagePath = ImageUpLoad.uploadBigFileMethod(CommonTools.createCompressFile(itemData.imagePath), shareUtils,
									image_file_name, context);
							// The limit is on list position, not on image count: with text at
							// index 0 and images at 1 to 10, images 1 to 8 are listed, while 9 and
							// 10 appear only in the HTML.
							if (i < 9) {
								serverImages.add(serverImagePath);
							}
							myBuilder.append("<p>" + "<img src='" + Constants.SERVER_URL() + serverImagePath + "'/></p>");
							// Sends a progress update carrying j, so the third image uploaded
							// reports 3.
							EventBusUtils.sendPlatformUpdate("正在上传第" + (j) + "张图片");
							j++;
						}
					}
					// mHandler acts only on what 1; the HTML travels in obj and the image list in
					// the data bundle.
					Message message = Message.obtain();
					message.obj = "<div>" + myBuilder.toString() + "</div>";
					LogUtil.e("AAAA", myBuilder.toString());
					message.what = 1;
					Bundle images = new Bundle();
					images.putStringArrayList("images", serverImages);
					message.setData(images);
					mHandler.sendMessage(message);
				}
			});
			// shutdown right after execute lets the queued task run to the end and then frees the
			// thread.
			singleThreadExecutor.shutdown();
		} else {
			ToastUtils.toastShort(context, "发表失败！！！");
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	/**
	 * 方法描述：发表长文
	 * 
	 * @param content
	 */
	private void sendData(String content) {
		LogUtil.i(TAG, "sendData");
		LogUtil.i(TAG, content);
		JSONObject jsonObject = new JSONObject();
		// The body holds the title, the HTML content, the optional circleId and the image list set
		// by mHandler.
		jsonObject.put("title", title);
		jsonObject.put("content", content);
		if (!TextUtils.isEmpty(circleId)) {
			jsonObject.put("circleId", circleId);
		}

		// serverImages holds only the images of the post whose content is being sent.
		jsonObject.put("image", serverImages);
		HttpHelper.needloginPost(PropUtil.getProperty("publishLongTextServiceUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// Only code 1 counts as published; any other success code leaves the screens and
				// the service as they are.
				if (code == 1) {
					ToastUtils.toastShort(context, "发表成功！！！");
					// Both publish screens are closed, since the post may come from either of
					// them.
					appManager.killActivity(appManager.findActivity(DynamicPublishLongActivity.class));
					appManager.killActivity(appManager.findActivity(DynamicPublishLongFromNetActivity.class));
					// Any exception while checking the top activity is ignored, so the flags,
					// event and stop below still run.
					try {
						// 校验顶部Activity是不是首页
						if (appManager.getTopActivity().getClass().equals(IndexActivity.class)) {
							IndexActivity.switchFragment(0, 3);
						}
					} catch (Exception e) {
					}
					// Setting both flags to 1 and posting a CollectEvent with operation type 3 and
					// mode 9 are how this code signals the new post to the rest of the app.
					PublicStatic.isRefreshDynamic = 1;
					PublicStatic.isRefreshPerson = 1;
					CollectEvent collectEvent = new CollectEvent();
					collectEvent.setOperation_type(3);
					collectEvent.setMode(9);
					EventBus.getDefault().post(collectEvent);
					MobclickAgent.onEventValue(context, "dynamic_publish_long", null, 1);
					stopSelf();
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// -7 means not logged in; the login screen needs FLAG_ACTIVITY_NEW_TASK because
				// context is the application context, not an activity.
				if (code == -7) {
					ToastUtils.toastShort(context, "发表失败：您还未登录！");
					Intent intent = new Intent(context, PersonalLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else {
					ToastUtils.toastShort(context, "发表失败：" + msg);
				}
				// Every failure sends the network-error event and stops the service, whatever the
				// code.
				EventBusUtils.sendPlatformNetError();
				stopSelf();
			}
		});
	}

	/**
	 * Created when the service is constructed on the main thread, so handleMessage and the call to
	 * sendData run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Stored first because sendData reads the image list from the field, not from the
				// message.
				serverImages = msg.getData().getStringArrayList("images");
				sendData((String) msg.obj);
			}
		}
	};
}
