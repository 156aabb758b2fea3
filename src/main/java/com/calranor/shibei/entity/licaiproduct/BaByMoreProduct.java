/*
 * Carries a single list of BaByProduct entries, stored and returned by reference and null until
 * set.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class BaByMoreProduct implements Serializable {
	private List<BaByProduct> bbList;

	public List<BaByProduct> getBbList() {
		return bbList;
	}

	public void setBbList(List<BaByProduct> bbList) {
		this.bbList = bbList;
	}

}
