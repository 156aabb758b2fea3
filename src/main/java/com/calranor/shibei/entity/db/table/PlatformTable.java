/*
 * Maps one row of the xUtils table named platform, keyed by platform type, with a version
 * timestamp column and a usable flag.
 */
package com.calranor.shibei.entity.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name="platform")
public class PlatformTable {
	
	@Id
	@NoAutoIncrement
	public int platform_Type;
	
	@Column(column="verson_time")
	private long verson_time;
	
	@Column(column="is_canuse")
	private boolean is_canuse;

	public int getPlatform_Type() {
		return platform_Type;
	}

	public void setPlatform_Type(int platform_Type) {
		this.platform_Type = platform_Type;
	}

	public long getVerson_time() {
		return verson_time;
	}

	public void setVerson_time(long verson_time) {
		this.verson_time = verson_time;
	}

	public boolean isIs_canuse() {
		return is_canuse;
	}

	public void setIs_canuse(boolean is_canuse) {
		this.is_canuse = is_canuse;
	}

}
