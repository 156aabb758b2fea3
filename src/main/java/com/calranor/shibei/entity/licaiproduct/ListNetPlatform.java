/*
 * Wraps a single ListNetEntity list; its accessors expose the JavaBeans property patformList,
 * spelled as in the field.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class ListNetPlatform implements Serializable{
	private List<ListNetEntity> patformList;

	public List<ListNetEntity> getPatformList() {
		return patformList;
	}

	public void setPatformList(List<ListNetEntity> patformList) {
		this.patformList = patformList;
	}
	
}
