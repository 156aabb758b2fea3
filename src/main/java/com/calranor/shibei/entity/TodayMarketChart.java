/*
 * Serializable bundle of a list of Long values and three TodayMarketChartData sets, named for 7,
 * 30 and 90 days. Each is set on its own. Nothing here checks that the date list lines up with the
 * series lengths, and unset parts stay null.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

public class TodayMarketChart implements Serializable{
	private List<Long> date;
	private TodayMarketChartData day7;
	private TodayMarketChartData day30;
	private TodayMarketChartData day90;

	public List<Long> getDate() {
		return date;
	}

	public void setDate(List<Long> date) {
		this.date = date;
	}

	public TodayMarketChartData getDay7() {
		return day7;
	}

	public void setDay7(TodayMarketChartData day7) {
		this.day7 = day7;
	}

	public TodayMarketChartData getDay30() {
		return day30;
	}

	public void setDay30(TodayMarketChartData day30) {
		this.day30 = day30;
	}

	public TodayMarketChartData getDay90() {
		return day90;
	}

	public void setDay90(TodayMarketChartData day90) {
		this.day90 = day90;
	}

	
}
