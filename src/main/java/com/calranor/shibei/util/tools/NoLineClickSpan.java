/*
 * A span that draws its text in the colour given at construction, with no underline. Taps are
 * passed to an optional callback set through setOnclick.
 */
package com.calranor.shibei.util.tools;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 没有下划线的可点击文字，颜色由构造参数给出
 */
public class NoLineClickSpan extends ClickableSpan {

    private int color;
    private OnClickCallback onClickCallback;

    public NoLineClickSpan(int color) {
        this.color = color;
    }

    public void setOnclick(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This replaces ClickableSpan's default drawing, so neither the link colour nor the
        // underline is applied.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // Without a callback the span only colours the text.
        if (onClickCallback != null) {
            onClickCallback.onCustomClick(widget);
        }
    }

    public interface OnClickCallback {
        void onCustomClick(View widget);
    }
}
