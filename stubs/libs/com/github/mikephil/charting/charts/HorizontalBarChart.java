// Stand-in for MPAndroidChart 2.x's HorizontalBarChart: a BarChart whose bars would lie sideways; nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context, null, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
