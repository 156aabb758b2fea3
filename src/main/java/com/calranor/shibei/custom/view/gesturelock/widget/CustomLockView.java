/*
 * On a touch down the view cancels any pending clear, empties the trace and starts tracking. Each
 * down and move event hit-tests the finger against the nine circles, and select appends any new
 * point, also adding a point that was jumped over. On up or cancel, tracking stops and, if any
 * point was hit, finish grades the sequence, sets the error flag, schedules the trace to be wiped
 * 500 ms later and then calls the listener. onDraw paints from the same selected list, error flag
 * and last touch position.
 */
package com.calranor.shibei.custom.view.gesturelock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 手势密码。点从左到右、从上到下编号 0 到 8，抬手时按划过的顺序得到序号数组。
 * status 0（默认）是设置：至少连 4 个点回调 onComplete，否则 onError。
 * status 1 是验证：和 setmIndexs 给的密码相同回调 onComplete；不同时剩余次数减一再回调 onError，
 * 剩余次数用 getErrorTimes 读。setShow(false) 时不显示划过的点和连线。
 */
public class CustomLockView extends View {

    private static final int MIN_POINTS = 4;
    private static final long CLEAR_DELAY = 500;

    private OnCompleteListener onCompleteListener;
    /**
     * Only the value 1 selects verification in finish; 0 and every other value mean setting.
     */
    private int status;
    private boolean show = true;
    private int[] mIndexs;
    /**
     * Remaining attempts. Each failed verification lowers it by one, but never below zero; only
     * setErrorTimes raises it.
     */
    private int errorTimes;

    /**
     * Points in the order they were crossed. select keeps this free of duplicates, so it holds at
     * most nine entries.
     */
    private final List<Integer> selected = new ArrayList<Integer>();
    private boolean error;
    /**
     * True from down until up or cancel; onDraw uses it to draw the line that follows the finger.
     */
    private boolean tracking;
    private float touchX;
    private float touchY;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * finish posts this and the next down removes it, so a gesture started within 500 ms is not
     * wiped by the previous one's clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            error = false;
            invalidate();
        }
    };

    public interface OnCompleteListener {
        /** 手势完成（设置时为划出的手势，验证时为验证通过） */
        void onComplete(int[] indexs);

        /** 点数不够或验证不通过 */
        void onError();
    }

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStrokeWidth(6);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * 0 设置手势，1 验证手势
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 验证时的正确手势
     */
    public void setmIndexs(int[] indexs) {
        this.mIndexs = indexs;
    }

    public int getErrorTimes() {
        return errorTimes;
    }

    public void setErrorTimes(int errorTimes) {
        this.errorTimes = errorTimes;
    }

    private float cellSize() {
        // The grid is square and sized from the shorter side, e.g. a 900 x 1200 view gives
        // 300-pixel cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // This centres the grid along the longer side. At 900 x 1200, index 5 (column 2) gets x =
        // 0 + 300 * 2.5 = 750, and centerY gives (1200 - 900) / 2 + 300 * 1.5 = 600.
        return (getWidth() - cellSize() * 3) / 2f + cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return (getHeight() - cellSize() * 3) / 2f + cellSize() * (index / 3 + 0.5f);
    }

    /**
     * 手指所在的点，不在任何点的圆里时为 -1
     */
    private int hit(float x, float y) {
        // The hit radius is a third of a cell, larger than the quarter-cell ring onDraw paints.
        // Because it is under half a cell, the hit circles never overlap.
        float radius = cellSize() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void select(int index) {
        // A miss (-1) and an already chosen point are both ignored.
        if (index < 0 || selected.contains(index)) {
            return;
        }
        if (!selected.isEmpty()) {
            // 直线跨过中间的点时（如 0 到 2），中间的点也算划过
            int last = selected.get(selected.size() - 1);
            int r1 = last / 3, c1 = last % 3, r2 = index / 3, c2 = index % 3;
            // A middle point exists only when both the row sum and the column sum are even. For
            // example, 0 (r0,c0) to 8 (r2,c2) adds 1*3 + 1 = 4, while 0 to 5 (r1,c2) has an odd
            // row sum and adds nothing.
            if ((r1 + r2) % 2 == 0 && (c1 + c2) % 2 == 0) {
                int middle = (r1 + r2) / 2 * 3 + (c1 + c2) / 2;
                if (!selected.contains(middle)) {
                    selected.add(middle);
                }
            }
        }
        selected.add(index);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                selected.clear();
                error = false;
                tracking = true;
                select(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                select(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // A gesture that touched no point calls no listener and leaves errorTimes
                // unchanged.
                if (!selected.isEmpty()) {
                    finish();
                }
                break;
        }
        invalidate();
        // The view consumes every event, including the down; that keeps the move and up events
        // coming to it.
        return true;
    }

    private void finish() {
        int[] indexs = new int[selected.size()];
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = selected.get(i);
        }
        boolean ok;
        if (status == 1) {
            // The input must match in both length and order. While mIndexs is unset, every attempt
            // fails.
            ok = mIndexs != null && Arrays.equals(indexs, mIndexs);
            if (!ok && errorTimes > 0) {
                errorTimes--;
            }
        } else {
            // Setting checks only the count: three points fail, and four or more pass whatever
            // their shape.
            ok = indexs.length >= MIN_POINTS;
        }
        error = !ok;
        // The trace stays on screen, red on error, until clearRunnable empties it. The listener
        // gets its own array, not the list that is cleared.
        postDelayed(clearRunnable, CLEAR_DELAY);
        if (onCompleteListener != null) {
            if (ok) {
                onCompleteListener.onComplete(indexs);
            } else {
                onCompleteListener.onError();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout gives the view a size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float radius = cellSize() / 4f;
        int color = error ? Color.RED : 0xFF4A90E2;
        boolean drawTrace = show;
        for (int i = 0; i < 9; i++) {
            // With show false every ring is drawn grey and unfilled, so the chosen points are not
            // revealed.
            boolean on = drawTrace && selected.contains(i);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(3);
            circlePaint.setColor(on ? color : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius, circlePaint);
            if (on) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3f, circlePaint);
            }
        }
        if (!show || selected.isEmpty()) {
            return;
        }
        linePaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1);
            int b = selected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        // The line to the finger is drawn only while the finger is down; after that, only the
        // segments between points remain until the clear.
        if (tracking) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
