/*
 * Serializable holder for one list of NetPlatform entries; getPatformList returns null until the
 * setter is called.
 */
package com.calranor.shibei.entity.db.table;

import java.io.Serializable;
import java.util.List;

public class NetLoad implements Serializable{

	private List<NetPlatform> patformList;

	public List<NetPlatform> getPatformList() {
		return patformList;
	}

	public void setPatformList(List<NetPlatform> patformList) {
		this.patformList = patformList;
	}
	
}
