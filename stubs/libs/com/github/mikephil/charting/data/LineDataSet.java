// Stand-in for MPAndroidChart 2.x's LineDataSet: one line series and its line, circle and fill settings.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private int circleColor = 0xFF8CEAFF, circleColorHole = 0xFFFFFFFF, fillColor = 0xFF8CEAFF;
    private int fillAlpha = 85, highLightColor = 0xFFFFBB73;
    private float circleSize = 4f, lineWidth = 1f, cubicIntensity = 0.2f;
    private boolean drawCircles = true, drawCubic, drawFilled;
    private boolean drawVerticalHighlight = true, drawHorizontalHighlight = true;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setCircleColorHole(int color) {
        circleColorHole = color;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    /**
     * Stored as given here; MPAndroidChart limits the width to 0.2 to 10 dp and converts it to
     * pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean draw) {
        drawCircles = draw;
    }

    public void setDrawCubic(boolean draw) {
        drawCubic = draw;
    }

    /**
     * Stored unclamped here; MPAndroidChart limits the intensity to between 0.05 and 1.
     */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setDrawFilled(boolean draw) {
        drawFilled = draw;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setDrawHighlightIndicators(boolean draw) {
        drawVerticalHighlight = draw;
        drawHorizontalHighlight = draw;
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        drawHorizontalHighlight = draw;
    }
}
