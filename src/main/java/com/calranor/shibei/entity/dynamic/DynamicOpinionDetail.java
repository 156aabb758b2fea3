/*
 * Wraps a single content string for an opinion detail, with one getter and one setter.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;

public class DynamicOpinionDetail implements Serializable {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
