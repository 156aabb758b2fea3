/*
 * Serializable bean carrying only a string id, which is null until setId is called.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BabyPlatform implements Serializable {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
