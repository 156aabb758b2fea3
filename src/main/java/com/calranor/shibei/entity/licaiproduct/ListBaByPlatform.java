/*
 * Wraps one ListBaByEntity list; the field has package access, so code in the same package can
 * bypass the accessors.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class ListBaByPlatform implements Serializable{
	List<ListBaByEntity> platformLists;

	public List<ListBaByEntity> getPlatformLists() {
		return platformLists;
	}

	public void setPlatformLists(List<ListBaByEntity> platformLists) {
		this.platformLists = platformLists;
	}
	
}
