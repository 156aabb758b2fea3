/*
 * Wraps a single list of BobyPlatform entries in a Serializable holder; the list is null until
 * setPlatformLists runs.
 */
package com.calranor.shibei.entity.db.table;

import java.io.Serializable;
import java.util.List;

public class Baby implements Serializable{

	private List<BobyPlatform> platformLists;

	public List<BobyPlatform> getPlatformLists() {
		return platformLists;
	}

	public void setPlatformLists(List<BobyPlatform> platformLists) {
		this.platformLists = platformLists;
	}
	
	
}
