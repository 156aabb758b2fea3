/*
 * Sends the push-channel broadcast before login and checks that the channel id reaches the user
 * record on the server. It then feeds two of fan's chat messages through
 * MessageChatActivityTest.push. The static PushReceiver.mNewNum must rise by two, and it must fall
 * to 0 once the chat with fan opens.
 */
package com.calranor.shibei.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.MessageChatActivity;
import com.calranor.shibei.activity.MessageChatActivityTest;
import com.calranor.shibei.activity.StandInUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Push: the channel the push service binds goes to the server at login; pushed messages are counted until a chat opens.
public class PushReceiverTest extends ServerTestBase {

    @Test
    public void channelIsBoundAtLoginAndUnreadCountKeptUntilTheChatOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(app.getPackageName()).putExtra("channelId", "channel-42"));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before
        // login.
        shadowOf(Looper.getMainLooper()).idle();
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        assertEquals("channel-42", server.store.find("users", "userId", me.userId).getString("channelId"));

        StandInUser fan = StandInUser.register(server, "13800000002");
        fan.post("messageChatUrl", "receiveUser", me.userId, "sendContent", "在吗", "deviceType", 3);
        fan.post("messageChatUrl", "receiveUser", me.userId, "sendContent", "在吗？", "deviceType", 3);
        // mNewNum is static and may carry a count from earlier tests, so the rise is checked
        // relative to this value.
        int before = PushReceiver.mNewNum;
        MessageChatActivityTest.push(server.store.table("chatMessages").get(0));
        MessageChatActivityTest.push(server.store.table("chatMessages").get(1));
        assertEquals(before + 2, PushReceiver.mNewNum);

        Intent open = new Intent(app, MessageChatActivity.class).putExtra("sendUserId", fan.userId).putExtra("sendUserName", fan.name);
        ActivityController<MessageChatActivity> chat = Robolectric.buildActivity(MessageChatActivity.class, open).setup();
        // Opening the chat resets the count to 0, whatever it held before.
        assertEquals(0, PushReceiver.mNewNum);
        chat.pause().stop().destroy();
    }
}
