/*
 * Holds the integer markers for which page tab is selected.
 */
package com.calranor.shibei.util.flag;

public class ConfigFlags {
	/**
	 * 投融网页面选项卡状态标记
	 */
	public static final int NETLOAN_PAGE = 0;
	/**
	 * 投融宝页面选项卡状态标记
	 */
	public static final int BABY_PAGE = 1;
	/**
	 * 拾贝页面选项卡状态标记
	 */
	public static final int BANK_PAGE = 2;
	
	/**
	 * 圈子页面选项卡状态标记
	 */
	public static final int DYNAMIC_PAGE = 3;
	
	/**
	 * 消息页面选项卡状态标记
	 */
	public static final int MESSAGE_PAGE = 4;
	/**
	 * 我的页面选项卡状态标记
	 */
	public static final int PERSONAL_PAGE = 5;
	
	/**
	 * INDEX_PAGE and FINANCE_PAGE reuse the values of BABY_PAGE and BANK_PAGE, so one switch
	 * statement cannot hold both groups.
	 */
	public static final int INDEX_PAGE = 1;
	
	public static final int FINANCE_PAGE = 2;
	
}
