/*
 * Contacts are users who follow me, created by each calling dynamicCommonUrl1 with isFocus 1.
 * Clicking a row starts ChatActivity with that user's userId. Typing in message_soso and pressing
 * Enter searches, and the test detects the results through the list's header count. The second
 * test logs out of the chat helper first and expects a toast instead of a chat.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.hxChat.ui.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The contact list: a row opens the chat with that user, also from search results; no chat without the chat login.
public class MessageContactActivityTest extends ServerTestBase {

    @Test
    public void rowOpensTheChatAlsoFromSearchResults() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        StandInUser other = StandInUser.register(server, "13800000003");
        fan.post("dynamicCommonUrl1", "userId", me.userId, "isFocus", 1);
        other.post("dynamicCommonUrl1", "userId", me.userId, "isFocus", 1);
        MessageContactActivity contacts = Robolectric.buildActivity(MessageContactActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.attentionListView)).getRefreshableView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);

        // List positions include header views. The second test's single contact sits at position
        // 2, so two headers come first and position 3 is the second contact, the other user.
        list.performItemClick(null, 3, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other.userId, chat.getStringExtra("userId"));

        EditText box = contacts.findViewById(R.id.message_soso);
        box.setText("0002");
        // Both the down and the up event of Enter are sent, as a real key press would send them.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The search leaves one header, so the test waits for that as the sign that the results
        // are in.
        waitFor(() -> list.getHeaderViewsCount() == 1);
        // With one header, position 1 is the first result; the query matches only the fan.
        list.performItemClick(null, 1, 0);
        assertEquals(fan.userId, shadowOf(contacts).getNextStartedActivity().getStringExtra("userId"));

        contacts.findViewById(R.id.message_btn_soso).performClick();
        // Pressing the search button brings the header count back to 2.
        assertEquals(2, list.getHeaderViewsCount());
    }

    @Test
    public void noChatWithoutTheChatLogin() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser.register(server, "13800000002").post("dynamicCommonUrl1", "userId", me.userId, "isFocus", 1);
        // Logs out of the chat helper only; the app login made above stays in place.
        DemoHXSDKHelper.getInstance().logout(true, null);
        MessageContactActivity contacts = Robolectric.buildActivity(MessageContactActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.attentionListView)).getRefreshableView();
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        list.performItemClick(null, 2, 0);
        assertNull(shadowOf(contacts).getNextStartedActivity());
        assertEquals("您还未登录，不能聊天", ShadowToast.getTextOfLatestToast());
    }
}
