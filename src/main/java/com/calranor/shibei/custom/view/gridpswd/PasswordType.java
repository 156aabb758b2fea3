package com.calranor.shibei.custom.view.gridpswd;

/**
 * 密码类型
 *
 */

public enum PasswordType {
    /**
     * These are the values passed to PasswordView.setPasswordType; NUMBER is marked as the
     * default.
     */
    NUMBER,          //数字 默认
    TEXT,            //文本
    TEXTVISIBLE,    //明文显示
    TEXTWEB         //web 密码
}
