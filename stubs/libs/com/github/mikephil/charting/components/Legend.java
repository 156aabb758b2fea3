// Stand-in for MPAndroidChart 2.x's Legend: keeps the legend settings of a chart (nothing is drawn).
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Only LINE exists here; MPAndroidChart also offers SQUARE and CIRCLE.
     */
    public enum LegendForm { LINE }

    public enum LegendPosition { RIGHT_OF_CHART, RIGHT_OF_CHART_CENTER }

    private boolean enabled = true;
    private LegendForm form;
    private LegendPosition position;
    private float xOffset, yOffset, yEntrySpace;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }
}
