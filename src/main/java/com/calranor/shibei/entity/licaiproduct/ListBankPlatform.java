/*
 * Carries two independent ListBankEntity lists, hotBank and allBank; nothing here keeps one a
 * subset of the other or removes duplicates.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class ListBankPlatform implements Serializable{

	private List<ListBankEntity> hotBank;
	private List<ListBankEntity> allBank;
	public List<ListBankEntity> getHotBank() {
		return hotBank;
	}
	public void setHotBank(List<ListBankEntity> hotBank) {
		this.hotBank = hotBank;
	}
	public List<ListBankEntity> getAllBank() {
		return allBank;
	}
	public void setAllBank(List<ListBankEntity> allBank) {
		this.allBank = allBank;
	}
	
}
