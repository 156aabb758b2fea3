/*
 * Creates the single app helper on first use, and its base constructor also registers it as
 * HXSDKHelper's instance. Login state and logout are delegated to the chat manager; a user counts
 * as logged in when the manager has a current user.
 */
package com.calranor.shibei.hxChat;

import com.calranor.shibei.hxChat.apilib.controller.HXSDKHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 本应用的环信帮助类
 */
public class DemoHXSDKHelper extends HXSDKHelper {
    private static DemoHXSDKHelper instance;

    public static synchronized DemoHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new DemoHXSDKHelper();
        }
        return instance;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }
}
