// Stand-in for MPAndroidChart 2.x's PieDataSet: the slices of a pie and the gap between them.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    private float sliceSpace;

    public PieDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }
}
