/*
 * A named group of SelectSubItem entries. The list is stored and returned by reference, so
 * changing it through the getter changes this group.
 */
package com.calranor.shibei.entity.product.select;

import java.io.Serializable;
import java.util.List;

public class SelectDetailItem implements Serializable {
	private String name;
	private List<SelectSubItem> subitemList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SelectSubItem> getSubitemList() {
		return subitemList;
	}

	public void setSubitemList(List<SelectSubItem> subitemList) {
		this.subitemList = subitemList;
	}
}
