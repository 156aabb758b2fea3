package com.calranor.shibei.util.tools;

import android.util.Log;

/**
 * 日志工具：isDebug 为 false 时不输出任何日志
 */
public class LogUtil {
    // The one switch for all app logging. Set it to false to silence the app.
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    // String.valueOf keeps a null message from reaching Log, which rejects it.
    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
