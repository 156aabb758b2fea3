/*
 * Base for BaByChart, BaByProductYield and NetLoanChart. It holds two string arrays, x and y, by
 * reference, with no length check between them.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class PlatfromXY implements Serializable {
	private String[] x;
	private String[] y;

	public String[] getX() {
		return x;
	}

	public void setX(String[] x) {
		this.x = x;
	}

	public String[] getY() {
		return y;
	}

	public void setY(String[] y) {
		this.y = y;
	}
}
