package com.calranor.shibei.util.image;

import android.graphics.Bitmap;

import com.calranor.shibei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader 的显示配置
 */
public class ImageLoaderConfigUtil {

    /**
     * 头像配置：加载中、地址为空、加载失败都显示默认头像 p_touxiang
     */
    public static DisplayImageOptions getIndexActivityHeaderConfig() {
        return getIndexActivityHeaderConfig(R.drawable.p_touxiang);
    }

    /**
     * 加载中、地址为空、加载失败都显示给定的图片资源
     */
    public static DisplayImageOptions getIndexActivityHeaderConfig(int placeholderRes) {
        // Same options as BaseHolder.getHeaderConfig, with the placeholder as a parameter. A new
        // object is built on each call.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(placeholderRes) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(placeholderRes) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //是否缓存到内存
                .cacheOnDisk(true) //是否缓存到手机存储
                .bitmapConfig(Bitmap.Config.RGB_565) //图片格式
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    /**
     * 男性头像配置：默认图 p_touxiang
     */
    public static DisplayImageOptions getToXiangMenConfig() {
        return getIndexActivityHeaderConfig(R.drawable.p_touxiang);
    }

    /**
     * 女性头像配置：默认图 p_touxiang_women
     */
    public static DisplayImageOptions getToXiangWoMenConfig() {
        return getIndexActivityHeaderConfig(R.drawable.p_touxiang_women);
    }
}
