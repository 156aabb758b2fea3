/*
 * Holds app-wide settings: the server and share addresses read through PropUtil, the API version
 * taken from the build's version code, the path of the downloaded update package and the request
 * encryption switch.
 */
package com.calranor.shibei.common;

import android.os.Environment;

import com.calranor.shibei.BuildConfig;
import com.calranor.shibei.util.PropUtil;

/**
 * 全局常量：服务器地址等取自 config.properties
 */
public class Constants {
    // 服务器地址（字段与方法取同一个值）
    public static String SERVER_URL = PropUtil.getProperty("server_url");

    public static String SERVER_URL() {
        return SERVER_URL;
    }

    // 分享页面地址
    public static String SHARE_URL() {
        // This is read on every call, while SERVER_URL is read only once, when the class loads.
        return PropUtil.getProperty("share_url");
    }

    // 接口版本号，拼在请求地址后
    public static final int API_VERCODE = BuildConfig.VERSION_CODE;

    public static final String CHARSET_NAME = "UTF-8";

    // 下载的新版本安装包
    public static final String SHIBEI_UPDATE = Environment.getExternalStorageDirectory() + "/shibei/shibei_update.apk";

    // 请求体是否 RSA 加密
    public static boolean isEncode = false;
}
