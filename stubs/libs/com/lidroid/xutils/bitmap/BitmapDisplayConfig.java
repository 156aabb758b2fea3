// Stand-in for xUtils 2's BitmapDisplayConfig: loading/failed drawables and the maximum bitmap size (default: the screen size).
package com.lidroid.xutils.bitmap;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private ImageSize bitmapMaxSize;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    /**
     * The size comes back as Universal Image Loader's ImageSize, where xUtils uses its own
     * BitmapSize type.
     */
    public ImageSize getBitmapMaxSize() {
        if (bitmapMaxSize == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            bitmapMaxSize = new ImageSize(metrics.widthPixels, metrics.heightPixels);
        }
        return bitmapMaxSize;
    }
}
