package com.calranor.shibei.custom.view.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水位进度：圆里从下往上按百分比填满，中间显示百分比。
 */
public class SinkProgressView extends View {

    private float percent;
    private int textSize;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SinkProgressView(Context context) {
        this(context, null);
    }

    public SinkProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinkProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circlePaint.setColor(Color.LTGRAY);
        waterPaint.setColor(0xFF4A90E2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置百分比，0 到 100
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(percent, 100f));
        invalidate();
    }

    /**
     * 百分比文字大小（像素）
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        // 只在水位线以下画蓝色圆
        float waterTop = cy + radius - size * percent / 100f;
        canvas.save();
        canvas.clipRect(0, waterTop, getWidth(), getHeight());
        canvas.drawCircle(cx, cy, radius, waterPaint);
        canvas.restore();
        textPaint.setTextSize(textSize > 0 ? textSize : size / 5f);
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        String text = (percent == (int) percent ? String.valueOf((int) percent) : String.valueOf(percent)) + "%";
        canvas.drawText(text, cx, baseline, textPaint);
    }
}
