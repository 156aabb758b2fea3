/*
 * One option row: a display name, a parameter name, a list of SelectSubKeyValue choices and an int
 * checkid.
 */
package com.calranor.shibei.entity.product.select;

import java.io.Serializable;
import java.util.List;

public class SelectSubItem implements Serializable {
	private String name;
	private String paramName;// 参数名
	private List<SelectSubKeyValue> subitemOptionList;
	/**
	 * A new instance starts at 0, not -1, so code that needs the unselected state must set it
	 * explicitly.
	 */
	private int checkid;// -1未选

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public List<SelectSubKeyValue> getSubitemOptionList() {
		return subitemOptionList;
	}

	public void setSubitemOptionList(List<SelectSubKeyValue> subitemOptionList) {
		this.subitemOptionList = subitemOptionList;
	}

	public int getCheckid() {
		return checkid;
	}

	public void setCheckid(int checkid) {
		this.checkid = checkid;
	}
}
