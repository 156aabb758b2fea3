/*
 * Copies text to the system clipboard after trimming leading and trailing whitespace, then shows a
 * short toast. On SDK level 11 or below nothing happens, with no toast. A null content throws at
 * trim.
 */
package com.calranor.shibei.moreShareTool;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.calranor.shibei.util.ToastUtils;

public class CopyTool {


    public static void copy(String content, Context context) {
        if(Build.VERSION.SDK_INT>11) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
            ToastUtils.toastShort(context, "已复制到粘贴板");
        }
    }
}
