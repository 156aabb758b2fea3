// Stand-in for MPAndroidChart 2.x's PieChart: a plain View holding PieData; the pie settings are ignored.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context) {
        super(context, null, 0);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean use) {
    }

    public void setDrawHoleEnabled(boolean draw) {
    }

    public void setHoleColor(int color) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setDrawCenterText(boolean draw) {
    }

    public void setCenterText(String text) {
    }

    public void setDrawSliceText(boolean draw) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    /** Clears highlighted slices when given null; no slice is ever highlighted here. */
    public void highlightValues(Object[] highlights) {
        invalidate();
    }
}
