// Stand-in for the byl.qq.gif AnimatedImageSpan: a text span that draws the current frame of its drawable.
package com.byl.qq.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {

    private final Drawable drawable;

    public AnimatedImageSpan(Drawable drawable) {
        this.drawable = drawable;
    }

    /** The frame shown now (for an AnimationDrawable, its selected child). */
    @Override
    public Drawable getDrawable() {
        return drawable.getCurrent();
    }

    // The base class caches the first drawable it gets, so size and drawing ask for the current frame each time.
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            fm.ascent = -rect.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable frame = getDrawable();
        canvas.save();
        int transY = bottom - frame.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        frame.draw(canvas);
        canvas.restore();
    }
}
