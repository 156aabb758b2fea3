/*
 * Formats chart values as a grouped whole number of months with the 月 suffix, so 12.6 gives "13
 * 月".
 */
package com.calranor.shibei.util.showChartEdit;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.text.DecimalFormat;

public class MyPeriodBarFormatter extends PercentFormatter {
	
	protected DecimalFormat mFormat;
	public MyPeriodBarFormatter() {
		mFormat = new DecimalFormat("###,###,###,###");
	}

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " 月";
	}
}
