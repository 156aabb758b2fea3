/*
 * Groups one day's market data: the top yield strings, their rise and fall flags, a chart object
 * and a list of hot entries. Setters store the given references and getters return them as they
 * are; the lists are not copied.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

public class TodayMarket implements Serializable {
	private List<String> overall;// 顶端收益率
	private List<String> flag;// 涨跌标志
	private TodayMarketChart chart;
	private List<TodayMarketHot> hot;// 热点榜单

	public List<String> getOverall() {
		return overall;
	}

	public void setOverall(List<String> overall) {
		this.overall = overall;
	}

	public List<String> getFlag() {
		return flag;
	}

	public void setFlag(List<String> flag) {
		this.flag = flag;
	}

	public TodayMarketChart getChart() {
		return chart;
	}

	public void setChart(TodayMarketChart chart) {
		this.chart = chart;
	}

	public List<TodayMarketHot> getHot() {
		return hot;
	}

	public void setHot(List<TodayMarketHot> hot) {
		this.hot = hot;
	}
}
