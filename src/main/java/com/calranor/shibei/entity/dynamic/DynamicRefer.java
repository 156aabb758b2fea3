/*
 * A one-field Serializable holder whose only value is the refer string.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;

public class DynamicRefer implements Serializable {
	private String refer;// 转发时的内容

	public String getRefer() {
		return refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}
}
