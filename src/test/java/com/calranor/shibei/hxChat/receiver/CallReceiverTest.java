/*
 * Checks that CallReceiver is declared in the manifest and that it takes a voice-call broadcast
 * both before and after a chat login. onReceive is called directly, so the test passes as long as
 * neither call throws. Between the two calls, the in-memory EMChatManager logs in user 1001, and
 * DemoHXSDKHelper must then report a login.
 */
package com.calranor.shibei.hxChat.receiver;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calranor.shibei.hxChat.DemoHXSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The incoming-call receiver is declared to the system and takes a call broadcast with or without a chat login.
@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    @Test
    public void receiverIsDeclaredAndTakesACall() throws PackageManager.NameNotFoundException {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), CallReceiver.class);
        // getReceiverInfo throws NameNotFoundException when the receiver is not declared, which
        // fails the test before the name is compared.
        assertEquals(CallReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().getReceiverInfo(name, 0).name);
        Intent call = new Intent().setComponent(name).putExtra("from", "1002").putExtra("type", "voice");
        // First delivery, made while no chat user is logged in.
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), call);
        // This login sets the current user synchronously, because the user and the password are
        // both non-empty.
        com.easemob.chat.EMChatManager.getInstance().login("1001", "hx", new com.easemob.EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        assertEquals(true, DemoHXSDKHelper.getInstance().isLogined());
        // Second delivery, made with 1001 logged in.
        new CallReceiver().onReceive(RuntimeEnvironment.getApplication(), call);
    }
}
