/*
 * Draws a vertical strip of 27 labels, A to Z then '#', each taking an equal share of the view's
 * height, and maps touch positions to those labels. A press or drag reports a label and highlights
 * it only when the touched slot changes. Lifting or cancelling clears the highlight and reports
 * the release. Each draw reads selectIndex, which only onTouchEvent changes.
 */
package com.calranor.shibei.custom.view.sideindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：按住或滑动时回调所在的字母，松开时回调 onTouchAssortUP。
 */
public class AssortView extends View {

    private static final String[] ASSORT = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchAssortListener onTouch;
    /**
     * -1 means no label is highlighted.
     */
    private int selectIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);

        void onTouchAssortUP();
    }

    public AssortView(Context context) {
        super(context);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener onTouch) {
        this.onTouch = onTouch;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        if (height <= 0) {
            return;
        }
        float itemHeight = (float) height / ASSORT.length;
        // Example: 540 px high and 30 px wide gives 20 px slots and a text size of min(14, 24) =
        // 14.
        paint.setTextSize(Math.min(itemHeight * 0.7f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < ASSORT.length; i++) {
            paint.setColor(i == selectIndex ? 0xFF4A90E2 : Color.GRAY);
            // Subtracting half of descent plus ascent shifts the baseline so each glyph is centred
            // vertically in its slot.
            float y = itemHeight * i + itemHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(ASSORT[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 100 in a 540 px view gives 100 / 540 * 27 = 5, 'F'; the cast truncates
        // toward zero, so a point just above the top still maps to 0.
        int index = (int) (event.getY() / getHeight() * ASSORT.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectIndex = -1;
                if (onTouch != null) {
                    onTouch.onTouchAssortUP();
                }
                invalidate();
                break;
            default:
                // Slots outside the strip, reached by dragging past the ends, are dropped, and
                // staying in the current slot sends nothing.
                if (index != selectIndex && index >= 0 && index < ASSORT.length) {
                    selectIndex = index;
                    if (onTouch != null) {
                        onTouch.onTouchAssortListener(ASSORT[index]);
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture's move and up events coming to this
        // view.
        return true;
    }
}
