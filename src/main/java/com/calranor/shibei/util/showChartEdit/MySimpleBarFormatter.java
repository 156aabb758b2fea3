/*
 * Formats chart values as grouped integers with no suffix, rounding half-even, so 1234.5 gives
 * "1,234" and 0.3 gives "0".
 */
package com.calranor.shibei.util.showChartEdit;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.text.DecimalFormat;

public class MySimpleBarFormatter extends PercentFormatter {
	
	protected DecimalFormat mFormat;
	public MySimpleBarFormatter() {
		mFormat = new DecimalFormat("###,###,###,##0");
	}
	
	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value);
	}
}
