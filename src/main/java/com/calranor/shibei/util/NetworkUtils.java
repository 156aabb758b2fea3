/*
 * Reports whether the device currently has a connected network of any type.
 */
package com.calranor.shibei.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前是否有已连接的网络（任意类型）
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected. A network that
        // is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
