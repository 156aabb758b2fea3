/*
 * Holds a single int mode and is not Serializable, unlike the other types in this package.
 */
package com.calranor.shibei.entity.wallet;

public class PopularizeChange {
	private int mode;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
