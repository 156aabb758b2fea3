/*
 * Builds a horizontal row: a 1-pixel-wide EditText limited to six characters, followed by six
 * TextViews of equal weight. Every change to the EditText's text reaches afterTextChanged, which
 * first redraws the cells with refreshCells and then notifies the listener. settingByCode is
 * raised around setText in setPassword, so changes made from code still redraw the cells but are
 * not reported. The input type and the choice between dots and plain text both depend on
 * passwordType, so setPasswordType reapplies both.
 */
package com.calranor.shibei.custom.view.gridpswd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 格支付密码输入框。真正接收输入的是一个看不见的 EditText（getInputView），
 * 每格显示一位：默认显示圆点，TEXTVISIBLE 或 setPasswordVisibility(true) 时显示明文。
 * 每次输入改动回调 onChanged，输满 6 位时再回调 onMaxLength（setPassword、clearPassword 不回调）。
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

    /**
     * This one constant sets the length filter, the number of cells and the full-length check, so
     * all three change together.
     */
    private static final int LENGTH = 6;
    private static final String DOT = "●";

    private EditText inputView;
    private TextView[] cells;
    private PasswordType passwordType = PasswordType.NUMBER;
    private boolean visible;
    private OnPasswordChangedListener listener;
    /**
     * True only while setPassword's setText runs; the watcher is called inside that call, so it
     * sees the flag raised.
     */
    private boolean settingByCode;

    public interface OnPasswordChangedListener {
        /** 密码有改动 */
        void onChanged(String psw);

        /** 输满了 */
        void onMaxLength(String psw);
    }

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, Color.LTGRAY);
        setBackground(border);

        // 看不见的输入框，宽 1 像素，只用来接收键盘输入
        inputView = new EditText(context);
        inputView.setBackground(null);
        inputView.setCursorVisible(false);
        // Transparent text and a hidden cursor keep the real input invisible; only the cells show
        // it.
        inputView.setTextColor(Color.TRANSPARENT);
        // The filter caps the text at six characters, so six is the longest text the watcher ever
        // reports.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addView(inputView, new LayoutParams(1, LayoutParams.MATCH_PARENT));

        cells = new TextView[LENGTH];
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(20);
            GradientDrawable line = new GradientDrawable();
            line.setColor(Color.WHITE);
            line.setStroke(1, Color.LTGRAY);
            cell.setBackground(line);
            // Zero width with weight 1 splits the width left after the input field evenly among
            // the cells.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        applyInputType();

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCells();
                String psw = s.toString();
                // refreshCells has already run above, so the cells update even when the change
                // came from code.
                if (listener != null && !settingByCode) {
                    listener.onChanged(psw);
                    // Both callbacks get the same text: typing the sixth digit gives
                    // onChanged("123456") and then onMaxLength("123456").
                    if (psw.length() == LENGTH) {
                        listener.onMaxLength(psw);
                    }
                }
            }
        });

        // 点格子时让输入框获得焦点并弹出键盘
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void applyInputType() {
        // Any type other than NUMBER, TEXTVISIBLE and TEXTWEB gets the plain text password
        // variation.
        if (passwordType == PasswordType.NUMBER) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else if (passwordType == PasswordType.TEXTVISIBLE) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (passwordType == PasswordType.TEXTWEB) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        } else {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    private void refreshCells() {
        String psw = inputView.getText().toString();
        // TEXTVISIBLE always shows characters, whatever the visible flag says. Otherwise, "ab"
        // fills two cells with DOT and blanks the other four.
        boolean plain = visible || passwordType == PasswordType.TEXTVISIBLE;
        for (int i = 0; i < LENGTH; i++) {
            if (i < psw.length()) {
                cells[i].setText(plain ? String.valueOf(psw.charAt(i)) : DOT);
            } else {
                cells[i].setText("");
            }
        }
    }

    /**
     * 接收输入的 EditText（用来弹出键盘）
     */
    public View getInputView() {
        return inputView;
    }

    @Override
    public String getPassWord() {
        return inputView.getText().toString();
    }

    @Override
    public void setPassword(String password) {
        // Only typing is reported to the listener, so a hint shown before a clear stays up.
        settingByCode = true;
        inputView.setText(password == null ? "" : password);
        settingByCode = false;
        // This puts the cursor at the end, so later typing appends to the text that was set.
        inputView.setSelection(inputView.getText().length());
    }

    @Override
    public void setPasswordType(PasswordType type) {
        this.passwordType = type;
        applyInputType();
        // The cells are redrawn because switching to or from TEXTVISIBLE changes whether they show
        // dots.
        refreshCells();
    }

    @Override
    public void clearPassword() {
        setPassword("");
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        // Only the cells change; the EditText's input type is left as it is.
        refreshCells();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!visible);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }
}
