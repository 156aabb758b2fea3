/*
 * Serializable holder for a list of PersonalFansUserInfo relations and a separate allUserSize
 * count. Nothing ties the count to the list length, so it may describe more users than the list
 * holds.
 */
package com.calranor.shibei.entity;

import java.io.Serializable;
import java.util.List;

public class PersonalFansList implements Serializable{
	private List<PersonalFansUserInfo> relations;
	private int allUserSize;
	public List<PersonalFansUserInfo> getRelations() {
		return relations;
	}

	public void setRelations(List<PersonalFansUserInfo> relations) {
		this.relations = relations;
	}

	public int getAllUserSize() {
		return allUserSize;
	}

	public void setAllUserSize(int allUserSize) {
		this.allUserSize = allUserSize;
	}	
}
