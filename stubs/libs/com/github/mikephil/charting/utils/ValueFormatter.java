// Stand-in for MPAndroidChart 2.x's ValueFormatter: turns a chart value into its label text.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

    String getFormattedValue(float value);
}
