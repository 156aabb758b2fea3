package com.calranor.shibei.custom.view.gesturepswd.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap 解码类
 *
 */
public class DecodeBitmapTools {
    /**
     * 对资源文件Id 进行压缩
     *
     * @param res 资源
     * @param resId 资源ID
     * @param req_width 请求宽
     * @param req_height 请求高
     */
    public static Bitmap decodeBitmapFromResource(Resources res, int resId, int req_width, int req_height) {
        // The first pass sets inJustDecodeBounds, so only outWidth and outHeight are filled in and
        // no pixels are decoded.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;    //设置为true表示解析Bitmap不需要分配内存
        BitmapFactory.decodeResource(res, resId, options);
        //  计算出图片应该缩小的比例
        options.inSampleSize = caculateInSampleSize(options, req_width, req_height);
        //设置为false表示解析Bitmap需要分配内存
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels, downsampled by the inSampleSize worked out from the
        // first pass.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 根据请求宽和高大小计算图片缩小比例
     *
     * @param options 设置参数
     * @param req_width 请求宽
     * @param req_height 请求高
     * @return 实际图片缩小比例大小
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int req_width, int req_height) {
        int realHeight = options.outHeight;
        int realWidth = options.outWidth;
        int inSimpleSize = 1;  //缩小的数值 初始化值为1。

        if (realHeight > req_height || realWidth > req_width) { //  判断 图片缩小的比例
            final int height_ratio = Math.round((float) realHeight / (req_height));//计算出 当前图片的高与请求高的比例
            final int width_ratio = Math.round((float) realWidth / (req_width));   //计算出 当前图片的宽与请求宽的比例

            //之所以取一个比较小的缩小比例，是为了保证图片解析完全
            inSimpleSize = (height_ratio < width_ratio) ? height_ratio : width_ratio;
        }
        return inSimpleSize;
    }
}
