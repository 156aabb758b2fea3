/*
 * Shows the labels of a tapped point on a hellocharts line chart in two text views, using the
 * point's x value as an index into both label arrays; deselecting a point changes nothing.
 */
package com.calranor.shibei.util.showChartEdit;

import android.content.Context;
import android.widget.TextView;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

public class ValueTouchListener implements LineChartOnValueSelectListener {
	private String[] xsets;
	private String[] ysets;
	private Context mContext;
	private TextView tv1;
	private TextView tv2;
	
	public ValueTouchListener(Context context,TextView textView1,TextView textView2,String[] xset, String[] yset) {
		mContext = context;
		xsets = xset;
		ysets = yset;
		tv1 = textView1;
		tv2 = textView2;
	}

	@Override
	public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
		// The x value is truncated to an int index (x 2.0 gives xsets[2]), so x must lie within
		// both arrays' bounds. The line and point indices are ignored.
		tv1.setText(xsets[(int) value.getX()]);
		// The same x index picks the ysets label, shown with a percent sign appended.
		tv2.setText(ysets[(int) value.getX()]+"%");
	}

	@Override
	public void onValueDeselected() {
	}

}
