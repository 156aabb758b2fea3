/*
 * A TextView whose setMText only passes the string to setText, so it shows text exactly as setText
 * would.
 */
package com.calranor.shibei.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页标题用的 TextView，文字由 setMText 设置。
 */
public class MTextView extends TextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置要显示的文字
     */
    public void setMText(String text) {
        setText(text);
    }
}
