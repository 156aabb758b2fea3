// Stand-in for xUtils 2's LogUtils: e(String) logs an error through android.util.Log under the caller's class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static void e(String content) {
        Log.e(callerTag(), content);
    }

    private static String callerTag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 2) {
            String name = trace[2].getClassName();
            return name.substring(name.lastIndexOf('.') + 1) + "." + trace[2].getMethodName();
        }
        return "LogUtils";
    }
}
