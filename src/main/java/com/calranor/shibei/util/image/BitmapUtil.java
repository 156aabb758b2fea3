package com.calranor.shibei.util.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 图片裁剪
 */
public class BitmapUtil {

    // PersonalInfoActivity handles the crop result under its RESULT_REQUEST_CODE, which is 2.
    private static final int CROP_REQUEST_CODE = 2;
    // Side of the square result. return-data passes the bitmap through the Intent, which must stay
    // small.
    private static final int OUTPUT_SIZE = 300;

    /**
     * 调用系统裁剪：1:1 裁剪成 300x300，结果以 Bitmap 放在返回 Intent 的 "data" 里，
     * 由 activity 的 onActivityResult 以请求码 2 接收。
     */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }
}
