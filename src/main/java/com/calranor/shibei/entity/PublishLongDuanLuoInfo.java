/*
 * One paragraph of a long post being published. mode, coded as its comment lists, tells what kind
 * of paragraph it is. uri, content and title are separate slots, and any of them can be set
 * whatever the mode.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;

public class PublishLongDuanLuoInfo implements Serializable {
	private int mode;// 1图片，2文字，3加粗文字，4标题
	private String uri;
	private String content;
	private String title;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
