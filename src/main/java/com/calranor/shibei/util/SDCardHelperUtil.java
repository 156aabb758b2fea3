/*
 * Tells whether external storage is in the mounted, writable state that Environment reports.
 */
package com.calranor.shibei.util;

import android.os.Environment;

/**
 * 存储卡状态
 */
public class SDCardHelperUtil {

    /**
     * 外部存储是否已挂载且可写（只读挂载算作没有）
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
