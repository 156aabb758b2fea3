package com.calranor.shibei.uninstall;

public class UninstallObserver {
	static{
		System.loadLibrary("uninstalled_observer");
	}
	
	/**
	 * 本地方法
	 * 
	 * @param filesDir 文件目录
	 * @param url 请求路径
	 * @param version 版本号
	 * @param blog_id id
	 */
	public native static String startWork(String filesDir, String url, int version, String blog_id);
}
