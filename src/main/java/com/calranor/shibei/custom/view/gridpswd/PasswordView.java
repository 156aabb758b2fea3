package com.calranor.shibei.custom.view.gridpswd;

/**
 * 密码说明
 *
 */

interface PasswordView {

    /**
     * 获取密码
     *
     * @return 密码
     */
    String getPassWord();

    /**
     * 设置密码
     *
     * @param password String
     */
    void setPassword(String password);

    /**
     * 密码显示类型
     *
     * @param type 类型
     */
    void setPasswordType(PasswordType type);

    /**
     * 重置密码
     */
    void clearPassword();

    /**
     * 显示密码
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 转换显示状态
     */
    void togglePasswordVisibility();

    /**
     * The listener type is nested in GridPasswordView, so this interface depends on that class.
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);

}
