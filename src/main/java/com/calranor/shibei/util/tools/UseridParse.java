/*
 * Cuts pieces out of mention markup such as @name<re_uid=7!>: the id between the first = and the
 * first !>, the text from @ up to the last <, and the text after the last >.
 */
package com.calranor.shibei.util.tools;

public class UseridParse {
	
	/**
	 * 解析userid字符串,解析第一个ID后面的=和！>中间的字符串
	 * @param referString
	 */
	public static String getId(String referString) {
		// A missing = or !> makes substring throw.
		String id = referString.substring(referString.indexOf("=")+1,referString.indexOf("!>"));
		return id;
	}

	
	/**
	 * 将@和最后一个<的中间部分截取出来，例如@用户甲<re_uid=7!>用户乙<re_uin=10000000000!>：
	 * @param referString
	 */
	public static String getAtXXX(String referString) {
		String at = referString.substring(referString.indexOf("@"),referString.lastIndexOf("<"));
		return at;
	}
	
	/**
	 * 将最后一个>后的内容截出来
	 * @param referString
	 */
	public static String getContent(String referString) {
		String content = referString.substring(referString.lastIndexOf(">")+1,referString.length());
		return content;
	}
	

}
