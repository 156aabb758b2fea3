/*
 * Lazily creates one shared xUtils BitmapUtils. The first call configures disk and memory caching,
 * three loader threads, a 10 s connect timeout, a 30 s read timeout and RGB_565 bitmaps. Later
 * calls return that same instance and ignore their context.
 */
package com.calranor.shibei.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;

public class BitmapDisplayUtil {
	public static BitmapUtils mImageLoad;

	public static BitmapUtils getImageLoad(Context context) {
		if (mImageLoad == null) {
			mImageLoad = new BitmapUtils(context);
			mImageLoad.configDiskCacheEnabled(true);
			mImageLoad.configMemoryCacheEnabled(true);
			mImageLoad.configThreadPoolSize(3);
			mImageLoad.configDefaultConnectTimeout(10 * 1000);
			mImageLoad.configDefaultReadTimeout(30 * 1000);
			mImageLoad.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return mImageLoad;
	}
}
