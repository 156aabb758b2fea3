/*
 * Turns stored image paths and typed web addresses into absolute URLs.
 */
package com.calranor.shibei.util;

import com.calranor.shibei.common.Constants;

public class ImageURLUtil {
	/**
	 * 获得移动终端专用的图片正式地址path，返回的地址为安全URL地址
	 * @param path
	 * @return
	 */
	public static String getRealURLPath(String path){
		// Null or empty input returns "" before any encoding takes place.
		if(path==null||path.equals("")){
			return "";
		}
		path=Encoder.Encode(path, "utf-8");
		// After encoding, a path without an http or https prefix in lower or upper case becomes
		// SERVER_URL + "/" + path.
		if(!path.startsWith("http://")&&!path.startsWith("HTTP://")&&!path.startsWith("https://")&&!path.startsWith("HTTPS://")) {
			path = Constants.SERVER_URL + "/" + path;
		}
		return path;
	}

	/**
	 * 用户输入的网址没有协议时补上 http://
	 */
	public static String configUrlPath(String url){
		if(!url.toLowerCase().startsWith("http://")&&!url.toLowerCase().startsWith("https://")) {
			url = "http://" + url;
		}
		return url;
	}
}
