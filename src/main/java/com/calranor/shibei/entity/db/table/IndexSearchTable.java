/*
 * Stores one search history entry in the xUtils table indexSearch: the text searched for and the
 * time of the search as a long.
 */
package com.calranor.shibei.entity.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="indexSearch")
public class IndexSearchTable {

	/**
	 * Unlike the platform tables, this int id carries no NoAutoIncrement annotation.
	 */
	@Id
	private int id;

	@Column(column="search_time")
	private long search_time;// 搜索时间

	@Column(column="search_text")
	private String search_text;// 搜索内容

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getSearch_time() {
		return search_time;
	}

	public void setSearch_time(long search_time) {
		this.search_time = search_time;
	}

	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		this.search_text = search_text;
	}
}
