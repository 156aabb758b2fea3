/*
 * An EditText whose style setters apply bold, italic and underline to all of its text through the
 * view's Paint, and map small integer codes to a text size, text color and background color. Each
 * setter stores the given value first, so the getters return the last value set even when a code
 * matched no case. Its input connection is wrapped so that a one-character deletion from the
 * keyboard arrives as a backspace key press and release.
 */
package com.calranor.shibei.custom.view.picturetextmix;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeletableEditText extends EditText {

    private String sourceStr;//原始文本
    private boolean isBold=false;//是否粗体
    private boolean isItalic=false;//是否斜体
    private boolean isUnderline=false;//是否下划线
    /**
     * The initial 1 is only recorded. No setter runs at construction, so the view starts with the
     * size its attributes or theme give, not the size code 1 maps to.
     */
    private int myTextSize=1;//文本字体大小
    private int myTextColor=0;//文本颜色
    private int myTextBackColor=0;//文本背景颜色

    public String getSourceStr() {
        return sourceStr;
    }
    public void setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
    }
    public boolean isBold() {
        return isBold;
    }
    /**
     * Both branches differ only in the flag. Re-setting the same Editable makes the text lay out
     * again with the changed paint. The cursor then moves to the end, so its earlier position is
     * lost.
     */
    public void setBold(boolean isBold) {
        this.isBold = isBold;
        if(isBold)
        {
            getPaint().setFakeBoldText(true);
            Editable ea = getText();
            invalidate();
            setText(ea);
            setSelection(ea.length());
        }
        else
        {
            getPaint().setFakeBoldText(false);
            Editable ea = getText();
            invalidate();
            setText(ea);
            setSelection(ea.length());
        }
    }
    public boolean isItalic() {
        return isItalic;
    }
    public void setItalic(boolean isItalic) {
        this.isItalic = isItalic;
        if(isItalic)
        {
            // A skew of -0.2 slants the glyphs to fake italic, since the Paint is changed rather
            // than the typeface; 0.0 below removes the slant.
            getPaint().setTextSkewX(-0.2f);

            Editable ea = getText();
            invalidate();
            setText(ea);
            setSelection(ea.length());
        }
        else
        {
            getPaint().setTextSkewX(0.0f);

            Editable ea = getText();
            invalidate();
            setText(ea);
            setSelection(ea.length());
        }
    }
    public boolean isUnderline() {
        return isUnderline;
    }
    public void setUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
        if(isUnderline)
        {
            // Underlines every character in the view, as the Paint is shared by all of the text.
            getPaint().setUnderlineText(true);

            Editable ea = getText();
            invalidate();
            setText(ea);
            setSelection(ea.length());
        }
        else
        {
            getPaint().setUnderlineText(false);

            Editable ea = getText();
            invalidate();
            setText(ea);
            setSelection(ea.length());
        }
    }
    public int getMyTextColor() {
        return myTextColor;
    }
    public void setMyTextColor(int myTextColor) {
        this.myTextColor = myTextColor;
        // Codes 0 to 2 select a fixed color. Any other code, for example 5, is stored, but the
        // current color stays unchanged.
        switch (myTextColor) {
            case 0:
                this.setTextColor(Color.parseColor("#000000"));
                break;

            case 1:
                this.setTextColor(Color.parseColor("red"));
                break;

            case 2:
                this.setTextColor(Color.parseColor("#FD620D"));
                break;

            default:
                break;
        }
        this.invalidate();
    }
    public int getMyTextSize() {
        return myTextSize;
    }
    public void setMyTextSize(int myTextSize) {
        this.myTextSize = myTextSize;
        // setTextSize(float) takes scaled pixels, so code 0 gives 16sp, 1 gives 18sp and 2 gives
        // 20sp. Other codes are stored but leave the size as it was.
        switch (myTextSize) {
            case 0:
                this.setTextSize(16);
                break;

            case 1:
                this.setTextSize(18);
                break;

            case 2:
                this.setTextSize(20);
                break;

            default:
                break;
        }
        this.invalidate();
    }
    public int getMyTextBackColor() {
        return myTextBackColor;
    }
    public void setMyTextBackColor(int myTextBackColor) {
        this.myTextBackColor = myTextBackColor;

        // The background covers the whole view. As with the other setters, a code outside 0 to 2
        // is stored without changing what is drawn.
        switch (myTextBackColor) {
            case 0:
                this.setBackgroundColor(Color.parseColor("white"));
                break;

            case 1:
                this.setBackgroundColor(Color.parseColor("#A9E0FA"));
                break;

            case 2:
                this.setBackgroundColor(Color.parseColor("#F9CC8D"));
                break;

            default:
                break;
        }
        this.invalidate();
    }
    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public DeletableEditText(Context context) {
        super(context);
    }
    public DeletableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The wrapper is created as mutable, and every call it does not override goes through to
        // the platform's own connection.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class DeleteInputConnection extends InputConnectionWrapper {

        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean result;
            //单字符删除转为退格键的按下与抬起事件
            if (beforeLength == 1 && afterLength == 0) {
                // Turning a one-character backspace into KEYCODE_DEL events lets key listeners on
                // this view see it. Because of &&, the up event is sent only if the down event
                // returned true.
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) &&
                        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                // Other lengths, such as (2, 0) or (0, 1), go through as text deletion and produce
                // no key events.
                result = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return result;
        }
    }
}
