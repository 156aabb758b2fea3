/*
 * ClickableSpan whose overrides do nothing, so it neither restyles its text nor reacts to a tap.
 */
package com.calranor.shibei.custom.view.htmlview.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 代替 URLSpan 的链接：文字照普通文字画（不变色、无下划线），点击不做任何事。
 */
public class PlainSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 保持普通文字的样子
    }
}
