// Stand-in for MPAndroidChart 2.x's BarChart: a plain View holding BarData.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context, null, 0);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignored in this stub, unlike MPAndroidChart, where it draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean draw) {
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public void setMaxVisibleValueCount(int count) {
    }
}
