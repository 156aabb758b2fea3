/*
 * One row of a ranking list: a bbId and bbName, a float yeild, an int sortNum and an int curBb,
 * all plain fields with getters and setters and no validation.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BaByProductOtherSort implements Serializable {
	private String bbId;
	private String bbName;
	private float yeild;
	private int sortNum;
	/**
	 * curBb is an int rather than a boolean, and this class does not fix which values it takes.
	 */
	private int curBb;
	public String getBbId() {
		return bbId;
	}
	public void setBbId(String bbId) {
		this.bbId = bbId;
	}
	public String getBbName() {
		return bbName;
	}
	public void setBbName(String bbName) {
		this.bbName = bbName;
	}
	public float getYeild() {
		return yeild;
	}
	public void setYeild(float yeild) {
		this.yeild = yeild;
	}
	public int getSortNum() {
		return sortNum;
	}
	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}
	public int getCurBb() {
		return curBb;
	}
	public void setCurBb(int curBb) {
		this.curBb = curBb;
	}
	
	
	
}
