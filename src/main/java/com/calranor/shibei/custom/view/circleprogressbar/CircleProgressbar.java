/*
 * Clamps a percentage to 0..100 and passes it to the inherited DonutProgress both as the progress
 * and as "NN%" text.
 */
package com.calranor.shibei.custom.view.circleprogressbar;

import android.content.Context;
import android.util.AttributeSet;

import com.calranor.shibei.custom.view.DonutProgress;

/**
 * 圆环百分比（投标进度）：圆环上画出百分比的弧，中间显示 "NN%"。
 */
public class CircleProgressbar extends DonutProgress {

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置百分比，0 到 100
     */
    public void setPercent(int percent) {
        // E.g. 130 gives progress 100 and text 100%; -5 gives 0 and 0%.
        percent = Math.max(0, Math.min(percent, 100));
        setProgress(percent);
        setText(percent + "%");
    }
}
