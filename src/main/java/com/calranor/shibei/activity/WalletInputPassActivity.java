/*
 * Password entry screen with no layout: initView returns null and setListeners attaches nothing.
 */
package com.calranor.shibei.activity;

import android.view.View;

//输入密码界面
public class WalletInputPassActivity extends WalletBaseActivity{
    @Override
    public View initView() {
        return null;
    }

    @Override
    public void setListeners() {

    }
}
