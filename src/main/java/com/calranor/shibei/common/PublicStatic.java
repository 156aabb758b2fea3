/*
 * Global static int flags that screens set and read to tell each other what to reload; they start
 * at 0, are shared by the whole process, and nothing here resets them.
 */
package com.calranor.shibei.common;

/**
 * 各界面之间的刷新标记
 */
public class PublicStatic {
    public static int current_posttype;
    public static int isCommentSuccess;
    public static int isRefreshMessage;
    public static int isRefreshPersonalInfo;
    public static int isRefreshCommentlList;
    public static int isRefreshDynamic;
    public static int isRefreshPerson;
    public static int isIndexNoLogin;
    public static int dynamicDelContent;
    public static int dyn_attention;
    public static int dyn_per;
    public static int login;
}
