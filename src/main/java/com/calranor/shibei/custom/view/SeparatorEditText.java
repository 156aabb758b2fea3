/*
 * Keeps an EditText's text split into space-separated groups. A TextWatcher runs format after each
 * edit, and format strips the spaces, cuts the text to the pattern's total, rebuilds the groups
 * and puts the cursor after the same non-space character. Its own rewrite runs under the
 * formatting flag, so the watcher neither formats again nor forwards that rewrite to the
 * OnTextChangeListener, which sees only the user's edits.
 */
package com.calranor.shibei.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入时自动分组加空格的输入框（银行卡号、身份证号）。
 * 默认每 4 位一组（银行卡），setPattern 可改，例如身份证 {6,8,4} 显示为 "110101 19900101 123X"。
 * 超出各组总长度的字符不再接收。getNonSeparatorText 取去掉空格后的内容。
 */
public class SeparatorEditText extends EditText {

    private static final char SEPARATOR = ' ';

    /**
     * The default is five groups of four, so at most 20 characters are kept.
     */
    private int[] pattern = {4, 4, 4, 4, 4};
    private OnTextChangeListener onTextChangeListener;
    /**
     * True only while format replaces the text, so the change it causes is ignored by the watcher.
     */
    private boolean formatting;

    public interface OnTextChangeListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public SeparatorEditText(Context context) {
        super(context);
        init();
    }

    public SeparatorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeparatorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!formatting && onTextChangeListener != null) {
                    onTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!formatting && onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returning here stops format from recursing through its own replace.
                if (formatting) {
                    return;
                }
                format(s);
                if (onTextChangeListener != null) {
                    onTextChangeListener.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * 设置分组长度，例如 {6,8,4}
     */
    public void setPattern(int[] pattern) {
        // The new pattern applies at once, so the current text is cut and regrouped under it.
        this.pattern = pattern;
        format(getText());
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    /**
     * 去掉分隔空格后的文字
     */
    public String getNonSeparatorText() {
        return getText().toString().replace(String.valueOf(SEPARATOR), "");
    }

    /**
     * 按 pattern 重新插入空格，光标保持在原来那个字符之后
     */
    private void format(Editable s) {
        String text = s.toString();
        // No selection (-1) counts as the cursor at the end, and a position past the text is
        // clamped.
        int cursor = getSelectionEnd() < 0 ? text.length() : Math.min(getSelectionEnd(), text.length());
        // 光标前有几个非空格字符
        int charsBeforeCursor = 0;
        for (int i = 0; i < cursor; i++) {
            if (text.charAt(i) != SEPARATOR) {
                charsBeforeCursor++;
            }
        }
        String raw = text.replace(String.valueOf(SEPARATOR), "");
        int total = 0;
        for (int size : pattern) {
            total += size;
        }
        // E.g. with {6,8,4} the total is 18, so a 19th digit is dropped.
        if (raw.length() > total) {
            raw = raw.substring(0, total);
        }
        StringBuilder sb = new StringBuilder();
        int newCursor = 0;
        int index = 0;
        for (int g = 0; g < pattern.length && index < raw.length(); g++) {
            if (g > 0) {
                sb.append(SEPARATOR);
            }
            for (int k = 0; k < pattern[g] && index < raw.length(); k++) {
                sb.append(raw.charAt(index));
                index++;
                // The cursor goes right after the charsBeforeCursor-th character. E.g. typing 5
                // after 1234 gives raw 12345 and charsBeforeCursor 5, so the cursor lands at 6 in
                // "1234 5".
                if (index == charsBeforeCursor) {
                    newCursor = sb.length();
                }
            }
        }
        String formatted = sb.toString();
        // A cursor at or past the last kept character, including when characters were cut, goes to
        // the end.
        if (charsBeforeCursor >= raw.length()) {
            newCursor = formatted.length();
        }
        // The text is written only when the grouping differs, which ends the chain of watcher
        // calls.
        if (!formatted.equals(text)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            // The selection is set after the flag is cleared, and the new cursor is capped at the
            // text length.
            setSelection(Math.min(newCursor, s.length()));
        }
    }
}
