// Stand-in for MPAndroidChart 2.x's BarDataSet: one bar series and its bar spacing.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }
}
