/*
 * Joins a TongJiTopTotal with a TongJiBottom held as dayChart; both of those classes implement
 * Serializable, like this one.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class TongJiInfo implements Serializable{
	private TongJiTopTotal total;
	private TongJiBottom dayChart;

	public TongJiTopTotal getTotal() {
		return total;
	}
	public void setTotal(TongJiTopTotal total) {
		this.total = total;
	}
	public TongJiBottom getDayChart() {
		return dayChart;
	}
	public void setDayChart(TongJiBottom dayChart) {
		this.dayChart = dayChart;
	}
}
