/*
 * Adds no behavior to CircleImage; it only forwards the three standard view constructors, so it
 * can be used under its own name in layouts.
 */
package com.calranor.shibei.custom.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（圈子成员、话题评论用），画法同 CircleImage。
 */
public class CircleImageView extends CircleImage {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
