/*
 * Wraps one list of BaByHistoryYield records; the list reference is stored and returned as given,
 * and stays null until set.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class BaByHistoryYieldsList implements Serializable {
	private List<BaByHistoryYield> historyYields;

	public List<BaByHistoryYield> getHistoryYields() {
		return historyYields;
	}

	public void setHistoryYields(List<BaByHistoryYield> historyYields) {
		this.historyYields = historyYields;
	}
	

}
