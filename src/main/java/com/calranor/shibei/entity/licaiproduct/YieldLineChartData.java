/*
 * Serializable chart payload: a list of Long date values and a list of YieldLineChartPlatform
 * series, both stored by reference. Nothing here checks that each series' data list matches date
 * in length.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class YieldLineChartData implements Serializable {
	private List<Long> date;
	private List<YieldLineChartPlatform> platforms;

	public List<Long> getDate() {
		return date;
	}

	public void setDate(List<Long> date) {
		this.date = date;
	}

	public List<YieldLineChartPlatform> getPlatforms() {
		return platforms;
	}

	public void setPlatforms(List<YieldLineChartPlatform> platforms) {
		this.platforms = platforms;
	}
}
