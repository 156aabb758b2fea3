// Stand-in for MPAndroidChart 2.x's DataSet: the entries of one series and its shared settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.List;

public class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private int[] colors = {0xFF8CEAFF};
    private boolean drawValues = true, visible = true;
    private float valueTextSize = 17f;
    private ValueFormatter valueFormatter;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Kept as given; MPAndroidChart converts the size from dp to pixels.
     */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }
}
