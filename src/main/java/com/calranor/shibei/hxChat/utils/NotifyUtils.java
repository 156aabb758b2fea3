/*
 * Announces a successful red packet send by posting a ChatSendWalletInfo (mode 1, with the
 * message, user id and packet id) on the default EventBus 800 ms after the call. The Handler is
 * bound to the caller's Looper, so it must be called from a thread that has one, such as the main
 * thread.
 */
package com.calranor.shibei.hxChat.utils;

import android.os.Handler;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.entity.wallet.ChatSendWalletInfo;

public class NotifyUtils {

    //红包发送成功通知
    public static void sendNofityPaySuccess(final String leaveMsg,final String userId,final String reId){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatSendWalletInfo info = new ChatSendWalletInfo();
                info.setMode(1);
                info.setLeaveMsg(leaveMsg);
                info.setUserId(userId);
                info.setReId(reId);
                EventBus.getDefault().post(info);
            }
        },800);
    }

}
