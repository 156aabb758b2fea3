/*
 * Handles the push broadcast. A channelId extra is stored through ShareUtils, and a message extra
 * is parsed from JSON, counted and passed to each registered listener. The listener list and the
 * unread count are static and shared across the process.
 */
package com.calranor.shibei.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calranor.shibei.entity.message.PushMessage;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送：绑定时保存 channelId；收到消息时计数并交给监听者
 */
public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.calranor.shibei.action.PUSH";

    public static List<onNewMessageListener> msgListeners = new ArrayList<onNewMessageListener>();
    // 未读的推送条数
    public static int mNewNum = 0;

    public interface onNewMessageListener {
        void onNewMessage(PushMessage message);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras are handled independently, so one intent may carry either of them or both.
        String channelId = intent.getStringExtra("channelId");
        if (channelId != null) {
            new ShareUtils(context).setChannelId(channelId);
        }
        String message = intent.getStringExtra("message");
        if (message != null) {
            PushMessage pushMessage = FastJsonUtil.getObject(message, PushMessage.class);
            // The message is counted even when parsing gives null, and in that case the listeners
            // receive null.
            mNewNum++;
            // A copy is iterated so a listener may add or remove itself during its callback
            // without breaking the loop.
            for (onNewMessageListener listener : new ArrayList<onNewMessageListener>(msgListeners)) {
                listener.onNewMessage(pushMessage);
            }
        }
    }
}
