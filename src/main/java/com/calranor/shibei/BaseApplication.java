/*
 * Runs once at process start: it opens the local database, initialises the global image loader and
 * the chat helper, then stores a device id and the Wi-Fi MAC through ShareUtils for later use.
 * instance is set first in onCreate, so getInstance and getContextObject return null only before
 * the application object has been created.
 */
package com.calranor.shibei;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.share.ShareUtils;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：本地数据库、图片加载、环信初始化，并记下请求头要带的 imei 与 mac
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    // 环信当前用户昵称
    public static String currentUserNick = "";
    // 本地表（平台、搜索记录、聊天用户）
    public DbUtils dataBaseUtils;
    // 环信登录用的用户名与密码
    private String userName;
    private String password;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Other code reaches this single DbUtils through getInstance rather than opening the
        // database again.
        dataBaseUtils = DbUtils.create(this, "shibei.db");
        // Must run before any displayImage call, and the activities and fragments rely on that
        // through ImageLoader.getInstance.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        DemoHXSDKHelper.getInstance().onInit(this);
        ShareUtils shareUtils = new ShareUtils(this);
        shareUtils.setIMEI(getDeviceIMEI());
        shareUtils.setMAC(getMac());
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContextObject() {
        return instance;
    }

    // 设备标识（新系统不再对普通应用开放 IMEI，取 ANDROID_ID）
    public String getDeviceIMEI() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes an empty string, so this method never returns null.
        return id == null ? "" : id;
    }

    private String getMac() {
        // An exception here, such as from a missing Wi-Fi service, yields an empty string instead
        // of stopping startup.
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
