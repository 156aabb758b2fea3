package com.calranor.shibei.util.showChartEdit;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.text.DecimalFormat;

/**
 * Label printed on top of each bar of the period chart: whole months with grouping, so 12.0
 * becomes "12月". The axis beside it uses MyPeriodBarFormatter.
 */
public class MyPeriodBarTopFormatter extends PercentFormatter {

	protected DecimalFormat mFormat;
	public MyPeriodBarTopFormatter() {
		mFormat = new DecimalFormat("###,###,###,##0");
	}

	@Override
	public String getFormattedValue(float value) {
		return mFormat.format(value) + "月";
	}
}
