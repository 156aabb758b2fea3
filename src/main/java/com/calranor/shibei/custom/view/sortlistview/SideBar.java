/*
 * Draws a column of 27 labels, A to Z then #, and turns touches on it into letter picks. onDraw
 * gives each entry of LETTERS an equal share of the height and paints the slot at index choose
 * blue and the rest gray. onTouchEvent maps the touch's y to a slot. On a new in-range slot it
 * sets choose, calls the listener and shows the letter in the TextView from setTextView. On up or
 * cancel it resets choose and hides that TextView.
 */
package com.calranor.shibei.custom.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条。手指按住或滑动时回调所在的字母，并在 setTextView 给的 TextView 里显示它，
 * 松开后隐藏那个 TextView。
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextView(TextView textView) {
        this.textDialog = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        // For example, a height of 540 gives 540 / 27 = 20 pixels per slot.
        float itemHeight = (float) height / LETTERS.length;
        paint.setTextSize(Math.min(itemHeight * 0.7f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF4A90E2 : Color.GRAY);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down enough to centre each glyph in its slot.
            float y = itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 110 on a height of 540 gives 110 / 540 * 27 = 5.5, which truncates to
        // slot 5, "F". The int cast truncates toward zero, so a y just above the top still gives
        // slot 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Moves within the same slot fire nothing, so the listener hears each letter once
                // per visit rather than once per move event.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[index]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
