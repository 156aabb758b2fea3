/*
 * Wraps one list of expert entries under the upper-case field Source; the setter assigns it
 * without this. because the parameter name differs in case.
 */
package com.calranor.shibei.entity.user;

import com.calranor.shibei.entity.index.IndexExpertListEntity;

import java.io.Serializable;
import java.util.List;

public class SourceRank implements Serializable {
	private List<IndexExpertListEntity> Source;

	public List<IndexExpertListEntity> getSource() {
		return Source;
	}

	public void setSource(List<IndexExpertListEntity> source) {
		Source = source;
	}

}
