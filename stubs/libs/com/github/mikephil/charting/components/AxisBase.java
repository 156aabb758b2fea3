// Stand-in for MPAndroidChart 2.x's AxisBase: settings shared by XAxis and YAxis (nothing is drawn).
package com.github.mikephil.charting.components;

public class AxisBase {

    private boolean enabled = true, drawAxisLine = true, drawGridLines = true;
    private float gridLineWidth = 1f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }
}
