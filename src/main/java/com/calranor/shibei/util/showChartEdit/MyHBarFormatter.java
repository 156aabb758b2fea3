/*
 * Formats chart values as grouped percentages with exactly two decimals, so 1234.5 gives "1,234.50
 * %" in the default locale.
 */
package com.calranor.shibei.util.showChartEdit;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.text.DecimalFormat;

public class MyHBarFormatter extends PercentFormatter {
	
	protected DecimalFormat mFormat;
	public MyHBarFormatter() {
		mFormat = new DecimalFormat("###,###,###,##0.00");
	}
	
	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + " %";
	}
}
