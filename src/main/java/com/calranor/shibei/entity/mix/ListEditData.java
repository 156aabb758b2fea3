/*
 * Pairs the body's list of edit items with a flag telling whether all images are ready; the setter
 * keeps the caller's list itself, not a copy.
 */
package com.calranor.shibei.entity.mix;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑正文时候的编辑列表
 * 
 */
public class ListEditData implements Serializable {
	
	private List<EditData> ListData;
	private boolean allPicOk;

	public List<EditData> getListData() {
		return ListData;
	}

	public void setListData(List<EditData> listData) {
		ListData = listData;
	}

	public boolean isAllPicOk() {
		return allPicOk;
	}

	public void setAllPicOk(boolean allPicOk) {
		this.allPicOk = allPicOk;
	}
	
}
