/*
 * Lazily builds one shared xUtils BitmapUtils image loader with disk and memory caching, three
 * threads, 10 s connect and 30 s read timeouts, and RGB_565 bitmaps.
 */
package com.calranor.shibei.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;

/**
 * 描述：对图片进行处理
 *
 */
public class BitmapDisplayUtil {
	public static BitmapUtils mImageLoad;
	
	/**
	 * 获取图片处理器
	 * @param context
	 * @return
	 */
	public static BitmapUtils getImageLoad(Context context) {
		// Only the first call's context is used; later calls return the existing loader whatever
		// context they pass.
		if (mImageLoad == null) {
			mImageLoad = new BitmapUtils(context);
			mImageLoad.configDiskCacheEnabled(true);
			mImageLoad.configMemoryCacheEnabled(true);
			mImageLoad.configThreadPoolSize(3);
			mImageLoad.configDefaultConnectTimeout(10000);
			mImageLoad.configDefaultReadTimeout(30 * 1000);
			mImageLoad.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			return mImageLoad;
		} else {
			return mImageLoad;
		}
	}
}
