/*
 * ImageView that also holds a file path and a bitmap reference set by its owner. Neither field
 * affects drawing: the image shown still comes from ImageView's own setters, so callers set the
 * image and these fields separately.
 */
package com.calranor.shibei.custom.view.picturetextmix;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图文混排里的图片：除了显示图片，还记住图片的本地路径（发表时按路径上传）和位图。
 */
public class DataImageView extends ImageView {

    /**
     * Null until setAbsolutePath is called; getAbsolutePath returns whatever was last set.
     */
    private String absolutePath;
    private Bitmap bitmap;

    public DataImageView(Context context) {
        super(context);
    }

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
