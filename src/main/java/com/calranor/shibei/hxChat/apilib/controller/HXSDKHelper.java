/*
 * Base helper whose constructor records the most recently built instance for the static
 * getInstance, which returns null until a subclass is constructed. onInit must run before the
 * notifier can clear its notification, because onInit supplies the context.
 */
package com.calranor.shibei.hxChat.apilib.controller;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 环信 SDK 帮助类的基类：保存唯一实例与新消息通知
 */
public abstract class HXSDKHelper {
    private static HXSDKHelper me;
    protected Context appContext;
    private final HXNotifier notifier = new HXNotifier();

    protected HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public void onInit(Context context) {
        // Stores the application context rather than the passed context itself.
        appContext = context.getApplicationContext();
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    /**
     * 新消息通知
     */
    public class HXNotifier {
        public static final int NOTIFY_ID = 341;

        // 清除新消息通知
        public void reset() {
            // Before onInit the context is null, and reset does nothing.
            if (appContext != null) {
                ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
            }
        }
    }
}
