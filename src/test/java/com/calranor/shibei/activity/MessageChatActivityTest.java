/*
 * Tests MessageChatActivity against the server store and the local UserDB. The chat opens on one
 * stored message from the partner. It then sends a face followed by a character, which must appear
 * at once in the list, in the server's chatMessages table and as the partner's last content in
 * UserDB. Two pushed messages follow, and only the partner's is added. push delivers stored rows
 * the way the push service does, and a second test checks UserDB.updateUser with a list.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.chat.ChatUser;
import com.calranor.shibei.entity.chat.dao.UserDB;
import com.calranor.shibei.receiver.PushReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

// The HTTP chat: history, an emoji message sent and kept in the local chatUser table, pushed messages of this partner only.
public class MessageChatActivityTest extends ServerTestBase {

    /** Hands a message the stand-in stored to the app as the push service does. */
    public static void push(JSONObject message) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's own package and carries the message as a JSON
        // string extra.
        app.sendBroadcast(new Intent(PushReceiver.ACTION).setPackage(app.getPackageName()).putExtra("message", message.toJSONString()));
        // Broadcasts are delivered on the main looper, so idling it makes PushReceiver run before
        // push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ListAdapter rows, ListView list, int position) {
        // Makes a fresh row view for the position and reads its chatlist_text.
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.chatlist_text)).getText().toString();
    }

    @Test
    public void historySendAndPushesOfThisPartner() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        StandInUser other = StandInUser.register(server, "13800000003");
        fan.post("messageChatUrl", "receiveUser", me.userId, "sendContent", "在吗", "deviceType", 3);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MessageChatActivity.class)
                .putExtra("sendUserId", fan.userId).putExtra("sendUserName", fan.name).putExtra("sendUserAvater", "");
        ActivityController<MessageChatActivity> controller = Robolectric.buildActivity(MessageChatActivity.class, open).setup();
        MessageChatActivity chat = controller.get();
        // The title comes from the sendUserName extra.
        assertEquals(fan.name, ((TextView) chat.findViewById(R.id.top_title)).getText().toString());
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_list)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 1);
        assertEquals("在吗", text(rows, list, 0));

        // Opening the add panel shows the face grids; item 0 of the first grid inserts the face
        // that appears as the img tag in sent.
        chat.findViewById(R.id.chat_bottom_add).performClick();
        ViewGroup faces = chat.findViewById(R.id.chat_face_container);
        ((GridView) faces.getChildAt(0)).performItemClick(null, 0, 0);
        ((EditText) chat.findViewById(R.id.chat_bottom_edittext)).append("在");
        chat.findViewById(R.id.sendBtn).performClick();
        // The sent row is added before the server answers, so the count is already 2 right after
        // the click.
        assertEquals(2, rows.getCount());
        String sent = "<img src=\"face/png/f_static_000.png\"/>在";
        // The local chatUser row is written asynchronously, so the test waits for it.
        waitFor(() -> new UserDB().getUser(fan.userId) != null);
        assertEquals(sent, new UserDB().getUser(fan.userId).getAcceptContent());
        List<JSONObject> stored = server.store.table("chatMessages");
        // Index 1 because index 0 holds the fan's first message.
        assertEquals(sent, stored.get(1).getString("sendContent"));

        fan.post("messageChatUrl", "receiveUser", me.userId, "sendContent", "好的", "deviceType", 3);
        other.post("messageChatUrl", "receiveUser", me.userId, "sendContent", "广告", "deviceType", 3);
        // Stored rows 2 and 3 are the fan's reply and the other user's message; pushing both must
        // add only the fan's, bringing the count to 3.
        push(stored.get(2));
        push(stored.get(3));
        assertEquals(3, rows.getCount());
        assertEquals("好的", text(rows, list, 2));
        controller.pause().stop().destroy();
    }

    @Test
    public void updateUserSavesEveryRowOfTheList() {
        UserDB db = new UserDB();
        db.addUser(new ChatUser("1", "甲", ""));
        // updateUser takes a list: it renames the existing user "1" and, as the asserts show, also
        // stores "2", which did not exist before.
        db.updateUser(Arrays.asList(new ChatUser("1", "甲改", ""), new ChatUser("2", "乙", "")));
        assertEquals("甲改", db.getUser("1").getUserName());
        assertEquals("乙", db.getUser("2").getUserName());
    }
}
