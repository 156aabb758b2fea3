/*
 * A plain serializable record holding four String fields and one long time value, each read and
 * written only through its own getter and setter, with no checks or conversion.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BaByHistoryYield implements Serializable {
	private String bbDetailId;
	private String id;
	/**
	 * millionEarnings and yield are Strings, so this class does no numeric parsing or formatting.
	 */
	private String millionEarnings;
	/**
	 * time is a primitive long, so an unset record reads as 0, not null.
	 */
	private long time;
	private String yield;

	public String getBbDetailId() {
		return bbDetailId;
	}

	public void setBbDetailId(String bbDetailId) {
		this.bbDetailId = bbDetailId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMillionEarnings() {
		return millionEarnings;
	}

	public void setMillionEarnings(String millionEarnings) {
		this.millionEarnings = millionEarnings;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getYield() {
		return yield;
	}

	public void setYield(String yield) {
		this.yield = yield;
	}
	

}
