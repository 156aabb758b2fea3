/*
 * Started service that publishes an activity post. onStartCommand copies the title, times,
 * platform and link from the intent extras. On a single background thread it turns each EditData
 * item into HTML: text items become styled paragraphs and image items are compressed and uploaded.
 * The result goes back to the main thread through handler as a message with what 1, which calls
 * sendData to post JSON to the server. On success it closes the publish screen, stops itself,
 * opens WalletPopSendActivity with the new activity's id and title, and posts a PopularizeChange
 * with mode 2. On failure it shows a toast, opens the login screen for code -7, and stops itself.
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
import com.calranor.shibei.activity.DynamicActivityLaunchActivity2Test;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.WalletPopSendActivity;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.entity.mix.EditData;
import com.calranor.shibei.entity.mix.ListEditData;
import com.calranor.shibei.entity.wallet.PopularizeChange;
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

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发表活动服务
 *
 */

public class PublishActivityService extends Service {
    private static final String TAG = "PublishActivityService";
    protected String serverString;
    /**
     * Created when the service is built, so messages are handled on the main thread. It reloads
     * the fields from the message's bundle, so sendData uses the values that belong to this
     * message even if a later start has overwritten the fields.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle data = msg.getData();
                title = data.getString("title");
                startTime = data.getLong("startTime");
                endTime = data.getLong("endTime");
                platformName = data.getString("platformName");
                platformId = data.getString("platformId");
                activityUrl = data.getString("activityUrl");
                images = data.getStringArray("imgList");
                // msg.obj is the generated HTML wrapped in a div.
                sendData((String) msg.obj);
            }
        }
    };
    private AppManager appManager;
    private Context context;
    private StringBuilder myBuilder;
    //活动内容
    private ListEditData content;
    //图片
    private String[] images;
    //标题
    private String title;
    //开始时间
    private long startTime;
    //结束时间
    private long endTime;
    //平台名称
    private String platformName;
    //平台ID
    private String platformId;
    //活动链接
    private String activityUrl;
    /**
     * Always set to 1 in onStartCommand and sent as is.
     */
    private int isToTrends;
    private ShareUtils shareUtils;
    private List<EditData> listData;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context lets the toasts and activity starts in the callbacks work after
        // the service stops.
        context = BaseApplication.getContextObject();
        shareUtils = new ShareUtils(context);
        appManager = AppManager.getInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent stops this start and asks the system not to restart the service.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A fresh builder for each start, so content from one publish does not carry into the
        // next.
        myBuilder = new StringBuilder();
        // Expects extras with "content" holding a ListEditData. Missing content
        // throws here.
        final Bundle bundle = intent.getExtras();
        title = bundle.getString("title");
        startTime = bundle.getLong("startTime");
        endTime = bundle.getLong("endTime");
        platformName = bundle.getString("platformName");
        platformId = bundle.getString("platformId");
        activityUrl = bundle.getString("activityUrl");
        isToTrends=1;
        content = (ListEditData) bundle.getSerializable("content");
        listData = content.getListData();
        // With no items nothing is uploaded or sent; a failure toast is shown and the service
        // stops.
        if (listData != null && listData.size() > 0) {
            final StringBuilder builder = myBuilder;
            final List<EditData> items = listData;
            // A new single-thread executor for each start. shutdown right after execute lets the
            // queued task finish and then ends the thread.
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String[] imgList = null;
                    for (EditData itemData : items) {
                        // Text wins over images: an item with both inputStr and imagePath set
                        // produces text only.
                        if (itemData.inputStr != null) {
                            // Escapes HTML special characters so user text cannot break the
                            // generated markup.
                            String oldstr = TextUtils.htmlEncode(itemData.inputStr);
                            // Color 0 adds no color, 1 adds #FF0000 and any other value adds
                            // #FD620D. Size 0 gives 10px, 1 gives 14px and any other value 18px.
                            if (itemData.myTextColor == 0) {
                                if (itemData.myTextSize == 0) {
                                    oldstr = " font-size:10px\">" + oldstr;
                                } else if (itemData.myTextSize == 1) {
                                    oldstr = " font-size:14px\">" + oldstr;
                                } else {
                                    oldstr = " font-size:18px\">" + oldstr;
                                }
                            } else if (itemData.myTextColor == 1) {
                                if (itemData.myTextSize == 0) {
                                    oldstr = " font-size:10px; color:#FF0000 \">" + oldstr;
                                } else if (itemData.myTextSize == 1) {
                                    oldstr = " font-size:14px; color:#FF0000 \">" + oldstr;
                                } else {
                                    oldstr = " font-size:18px; color:#FF0000 \">" + oldstr;
                                }
                            } else {
                                if (itemData.myTextSize == 0) {
                                    oldstr = " font-size:10px; color:#FD620D \">" + oldstr;
                                } else if (itemData.myTextSize == 1) {
                                    oldstr = " font-size:14px; color:#FD620D \">" + oldstr;
                                } else {
                                    oldstr = " font-size:18px; color:#FD620D \">" + oldstr;
                                }
                            }

                            // Background 0, 1 and 2 pick white, #A9E0FA and #F9CC8D, put in front
                            // of the size and color part.
                            switch (itemData.myTextBackColor) {
                                case 0:
                                    oldstr = "style= \"background-color:#FFFFFF;" + oldstr;
                                    break;
                                case 1:
                                    oldstr = "style= \"background-color:#A9E0FA;" + oldstr;
                                    break;
                                case 2:
                                    oldstr = "style= \"background-color:#F9CC8D;" + oldstr;
                                    break;
                            }

                            // Text "a<b" with color 1, size 1, background 2 and bold becomes <b><p
                            // style= "background-color:#F9CC8D; font-size:14px; color:#FF0000
                            // ">a&lt;b</p></b>. Bold is the innermost wrapper and underline the
                            // outermost.
                            oldstr = "<p " + oldstr + "</p>";
                            if (itemData.isBold == true) {
                                oldstr = "<b>" + oldstr + "</b>";
                            }
                            if (itemData.isItalic == true) {
                                oldstr = "<i>" + oldstr + "</i>";
                            }
                            if (itemData.isUnderline == true) {
                                oldstr = "<u>" + oldstr + "</u>";
                            }
                            builder.append(oldstr);

                        } else if (itemData.imagePath != null) {
                            // Each logo item replaces images with a new one-element array, so only
                            // the last logo upload is kept. With no logo item, no image list is
                            // sent.
                            if (itemData.isLogo == true) {
                                String image_file_name;
                                imgList=new String[1];
                                // Takes the text after the last '/', e.g. "/sdcard/x/p.jpg" gives
                                // "p.jpg"; a path with no '/' is used whole.
                                image_file_name = itemData.imagePath.substring(itemData.imagePath.lastIndexOf("/")+1, itemData.imagePath.length());
                                // The compress and upload run synchronously on the worker thread,
                                // so items are processed strictly in list order.
                                String serverImagePath = ImageUpLoad.uploadBigFileMethod(CommonTools.createCompressFile(itemData.imagePath), shareUtils, image_file_name, context);
                                imgList[0]=serverImagePath;
                            } else {
                                String image_file_name;
                                image_file_name = itemData.imagePath.substring(itemData.imagePath.lastIndexOf("/")+1, itemData.imagePath.length());
                                String serverImagePath = ImageUpLoad.uploadBigFileMethod(CommonTools.createCompressFile(itemData.imagePath), shareUtils, image_file_name, context);
                                // Non-logo images are placed inline in the content, with the
                                // server base URL in front of the returned path.
                                builder.append("<p><img src='" + Constants.SERVER_URL() + serverImagePath + "'/></p>");
                            }
                        }
                    }
                    Message message = Message.obtain();
                    message.obj = "<div>"+builder.toString()+"</div>";
                    LogUtil.e("AAAAAA", builder.toString());
                    // The intent's extras bundle is reused as the message data, with imgList
                    // added; it is null when no logo item exists.
                    bundle.putStringArray("imgList", imgList);
                    message.setData(bundle);
                    message.what = 1;
                    // Sends the result to the main-thread handler, which calls sendData.
                    handler.sendMessage(message);
                }
            });
            singleThreadExecutor.shutdown();
        } else {
            ToastUtils.toastShort(context, "发表失败！！！");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 发活动贴到社区服务器
     */
    private void sendData(String content) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", title);
        jsonObject.put("startTime", startTime);
        jsonObject.put("endTime", endTime);
        jsonObject.put("platformId", platformId);
        jsonObject.put("platformName", platformName);
        jsonObject.put("content", content);
        jsonObject.put("isToTrends", isToTrends);
        jsonObject.put("imgList", images);
        jsonObject.put("activityUrl", "http://" + activityUrl);
        LogUtil.i(TAG, jsonObject.toJSONString());
        HttpHelper.needloginPost(PropUtil.getProperty("publishActivityServiceUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Only a non-null data counts as success; otherwise this callback does nothing.
                if (data != null) {
                    ToastUtils.toastShort(context, "发表成功！！！");
                    PublicStatic.isRefreshDynamic = 1;
                    //关闭活动发布页面
                    appManager.killActivity(appManager.findActivity(DynamicActivityLaunchActivity2Test.class));
                    stopSelf();
                    MobclickAgent.onEventValue(context, "dynamic_pulish_activity", null, 1);
                    Intent intent = new Intent(context, WalletPopSendActivity.class);
                    intent.putExtra("checkedActivityId",data.getString("activityId"));
                    intent.putExtra("popName",data.getString("activityTitle"));
                    // NEW_TASK is required to start an activity from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    PopularizeChange info = new PopularizeChange();
                    info.setMode(2);
                    EventBus.getDefault().post(info);
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Code -7 means the user is not logged in, so the login screen is opened.
                if (code == -7) {
                    ToastUtils.toastShort(context, "发表失败：您还未登录！");
                    Intent intent = new Intent(context, PersonalLoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtils.toastShort(context, "发表失败，请稍后重试！");
                }
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
