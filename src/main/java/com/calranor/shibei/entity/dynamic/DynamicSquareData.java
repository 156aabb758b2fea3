/*
 * Groups two lists of PersonalCollectListEntity, trends and topics, into one Serializable object;
 * both are stored by reference and stay null until their setters run.
 */
package com.calranor.shibei.entity.dynamic;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;

import java.io.Serializable;
import java.util.List;

public class DynamicSquareData implements Serializable{

	private List<PersonalCollectListEntity> trends;
	private List<PersonalCollectListEntity> topics;
	
	public List<PersonalCollectListEntity> getTopics() {
		return topics;
	}
	public void setTopics(List<PersonalCollectListEntity> topics) {
		this.topics = topics;
	}
	public List<PersonalCollectListEntity> getTrends() {
		return trends;
	}
	public void setTrends(List<PersonalCollectListEntity> trends) {
		this.trends = trends;
	}
	
	
}
