/*
 * Serializable wrapper around one list of OptionTitleItemEntity, which stays null until
 * setTopicList is called.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

public class OptionTitleEntity implements Serializable{

	private List<OptionTitleItemEntity> topicList;

	public List<OptionTitleItemEntity> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<OptionTitleItemEntity> topicList) {
		this.topicList = topicList;
	}
	
}
