/*
 * Formats chart values as grouped whole percentages, and DecimalFormat rounds half-even, so 12.5
 * gives "12 %".
 */
package com.calranor.shibei.util.showChartEdit;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.text.DecimalFormat;

public class MyPercentFormatter extends PercentFormatter {
	
	protected DecimalFormat mFormat;
	public MyPercentFormatter() {
		mFormat = new DecimalFormat("###,###,###");
	}

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
