package com.calranor.shibei.entity.mix;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 编辑的实体类（主要放回正文和顶部图）
 * 
 */
public class EditData implements Serializable {
	
	public boolean isLogo = false; // 是否是顶部图
	public String inputStr; // 编辑的字符串
	public String imagePath; // 图片在本地sd的地址 , 如果是头部图片的显示，这个路径会为空
	/**
	 * Unset numeric styles read as 0, so a size or colour of 0 cannot be told apart from none
	 * chosen.
	 */
	public int myTextSize; // 编辑的字体大小
	public int myTextColor; // 编辑的字的颜色
	public int myTextBackColor; // 改变背景色 0：没改变 1：有改变
	public boolean isBold = false;  // 加粗
	public boolean isItalic = false;  // 是否有斜体
	public boolean isUnderline = false;  // 是否下划线
	public boolean isCenterline = false;  // 是否中心线
	public transient Bitmap bitmap;

}
