/*
 * Pairs an openType string with a list of condition entries; the getter returns the stored list
 * itself, so changes made by callers show up here.
 */
package com.calranor.shibei.entity.product.select;

import java.io.Serializable;
import java.util.List;

public class SelectItem implements Serializable{
	private String openType; 
	private List<SelectDetailItem> condition;
	
	public List<SelectDetailItem> getCondition() {
		return condition;
	}
	public void setCondition(List<SelectDetailItem> condition) {
		this.condition = condition;
	}
	public String getOpenType() {
		return openType;
	}
	public void setOpenType(String openType) {
		this.openType = openType;
	} 
}
