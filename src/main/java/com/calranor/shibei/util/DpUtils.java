/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads the screen
 * size from an activity's default display.
 */
package com.calranor.shibei.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与单位换算
 */
public class DpUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getDisplayWidthPixels(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getDisplayHeightPixels(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    @SuppressWarnings("deprecation")
    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, int dp) {
        // The int version widens the value to float and shares the same rounding.
        return dip2px(context, dp);
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 7dp at density
        // 1.5 is 10.5px, and 10.5 + 0.5 truncates to 11.
        return (int) (px + 0.5f);
    }

    /**
     * px 转 dp，四舍五入
     */
    public static int px2dp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // The same rounding applies in reverse: 16px at density 1.5 is about 10.67dp, which gives
        // 11.
        return (int) (px / density + 0.5f);
    }

    /**
     * sp 转 px（随系统字体大小缩放），四舍五入
     */
    public static int sp2px(Context context, int sp) {
        // Sp units also apply the user's font scale, so 12sp at density 2 with font scale 1.15 is
        // 27.6px, rounded to 28.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
        return (int) (px + 0.5f);
    }
}
