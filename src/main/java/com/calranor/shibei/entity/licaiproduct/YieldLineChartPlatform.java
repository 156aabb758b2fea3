/*
 * One chart series: a name, an int rank and a list of Float values. Because the values are boxed
 * Floats, entries in data may be null, and unboxing a null entry throws NullPointerException.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class YieldLineChartPlatform implements Serializable {
	private String name;
	private int rank;
	private List<Float> data;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public List<Float> getData() {
		return data;
	}

	public void setData(List<Float> data) {
		this.data = data;
	}
}
