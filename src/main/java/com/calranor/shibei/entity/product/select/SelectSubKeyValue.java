/*
 * Holds one selectable value string and a checked flag, read and written through bean accessors;
 * an unset instance has a null key and false.
 */
package com.calranor.shibei.entity.product.select;

import java.io.Serializable;

public class SelectSubKeyValue implements Serializable {
	private String key;// 参数值
	/**
	 * A primitive boolean, so it can never be null and starts as false until setChecked is called.
	 */
	private boolean checked;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
