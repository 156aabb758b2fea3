/*
 * Holds one string set in the constructor, which getCommentNum returns.
 */
package com.calranor.shibei.entity;

public class Event {

	private String comment;

	public Event(String comment) {
		this.comment = comment;
	}

	public String getCommentNum() {
		return comment;
	}
}
