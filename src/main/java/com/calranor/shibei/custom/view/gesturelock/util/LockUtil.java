/*
 * Keeps the gesture and an on/off flag in the private SharedPreferences file named by PREFS.
 * setPwdToDisk joins the point indices into one string and getPwd splits and parses them back.
 * clearPwd removes the gesture and writes the flag as false in a single commit. Every write uses
 * commit, so it finishes before the method returns.
 */
package com.calranor.shibei.custom.view.gesturelock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码的保存：点的序号（0 到 8）存成 "0,1,2,5" 这样的字符串，另存一个开关状态。
 */
public class LockUtil {

    private static final String PREFS = "gesture_lock";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_STATUS = "pwd_status";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 取出手势密码，没设置过时是空数组
     */
    public static int[] getPwd(Context context) {
        String value = prefs(context).getString(KEY_PWD, "");
        // When nothing is stored, this returns an empty array before split and parseInt run.
        if (value.length() == 0) {
            return new int[0];
        }
        String[] parts = value.split(",");
        int[] indexs = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException.
            indexs[i] = Integer.parseInt(parts[i]);
        }
        return indexs;
    }

    /**
     * 保存手势密码
     */
    public static void setPwdToDisk(Context context, int[] indexs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indexs.length; i++) {
            // A comma goes only between values, so {0,1,2,5} is stored as 0,1,2,5 with no trailing
            // comma.
            if (i > 0) {
                sb.append(',');
            }
            sb.append(indexs[i]);
        }
        prefs(context).edit().putString(KEY_PWD, sb.toString()).commit();
    }

    /**
     * 手势密码开关
     */
    public static void setPwdStatus(Context context, boolean open) {
        prefs(context).edit().putBoolean(KEY_STATUS, open).commit();
    }

    /**
     * 清除手势密码（开关一并关掉）
     */
    public static void clearPwd(Context context) {
        prefs(context).edit().remove(KEY_PWD).putBoolean(KEY_STATUS, false).commit();
    }
}
