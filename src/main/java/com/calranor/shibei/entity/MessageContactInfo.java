/*
 * Serializable holder for contact lists, with three lists of MessageContactUserInfo and a total
 * count. allUserSize is stored on its own and never computed from any list, so it can differ from
 * every list's size. The lists stay null until set, and the setters store the caller's references.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

public class MessageContactInfo implements Serializable{
	private int allUserSize;
	private List<MessageContactUserInfo> allAtUserLists;
	private List<MessageContactUserInfo> newAtUserLists;
	private List<MessageContactUserInfo> atUserLists;
	public int getAllUserSize() {
		return allUserSize;
	}
	public void setAllUserSize(int allUserSize) {
		this.allUserSize = allUserSize;
	}
	public List<MessageContactUserInfo> getAllAtUserLists() {
		return allAtUserLists;
	}
	public void setAllAtUserLists(List<MessageContactUserInfo> allAtUserLists) {
		this.allAtUserLists = allAtUserLists;
	}
	public List<MessageContactUserInfo> getNewAtUserLists() {
		return newAtUserLists;
	}
	public void setNewAtUserLists(List<MessageContactUserInfo> newAtUserLists) {
		this.newAtUserLists = newAtUserLists;
	}
	public List<MessageContactUserInfo> getAtUserLists() {
		return atUserLists;
	}
	public void setAtUserLists(List<MessageContactUserInfo> atUserLists) {
		this.atUserLists = atUserLists;
	}
}
