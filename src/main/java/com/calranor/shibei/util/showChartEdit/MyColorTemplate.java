/*
 * Adds a five-colour palette for charts alongside the chart library's built-in ColorTemplate
 * palettes.
 */
package com.calranor.shibei.util.showChartEdit;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ColorTemplate;

public class MyColorTemplate extends ColorTemplate {
	
	public static final int[] MY_JOYFUL_COLORS = {
			Color.rgb(253, 124, 136), Color.rgb(252, 216, 127),
			Color.rgb(137, 233, 255), Color.rgb(255, 255, 137),
			Color.rgb(210, 229, 2)
	};

}
