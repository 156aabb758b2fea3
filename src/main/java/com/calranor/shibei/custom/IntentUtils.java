/*
 * Starts a screen from any Context by choosing between a new-task start, a start that waits for a
 * result and a plain start.
 */
package com.calranor.shibei.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开界面；requestCode 非 0 且由 Activity 打开时等待返回结果
 */
public class IntentUtils {

    public static void startPreviewActivity(Context context, Intent intent) {
        startPreviewActivity(context, intent, 0);
    }

    public static void startPreviewActivity(Context context, Intent intent, int requestCode) {
        if (!(context instanceof Activity)) {
            // A context that is not an Activity has no task of its own, so the new-task flag is
            // required here, and requestCode is ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode != 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
