// Stand-in for MPAndroidChart 2.x's LineChart: a plain View holding LineData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context, null, 0);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return getData();
    }

    /**
     * Ignored here; in MPAndroidChart it turns highlighting of touched values on or off.
     */
    public void setHighlightEnabled(boolean enabled) {
    }
}
