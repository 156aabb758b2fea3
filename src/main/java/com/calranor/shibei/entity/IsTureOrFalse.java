/*
 * Pairs a date held as a long with a selected flag, each with a plain getter and setter and no
 * logic.
 */
package com.calranor.shibei.entity;

public class IsTureOrFalse {
	private long date;// 日期
	private boolean show;// 是否选中

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
