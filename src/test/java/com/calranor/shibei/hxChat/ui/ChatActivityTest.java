/*
 * Drives ChatActivity against the test server and the in-memory EMChatManager. open() starts a
 * chat with a given peer, lastRow() renders the newest row in the adapter and reads one TextView
 * from it, and next() waits for an activity to be started and builds it from that intent. The text
 * test sends a message as one user, closes the chat, logs in as the other user and finds the
 * message there. This works because the chat manager files every message under both users. The
 * red-packet test binds a card through direct server calls and then walks through the compose,
 * payment-way and SMS-code screens. The packet row then appears in the sender's open chat, and the
 * other user claims it from a dialog.
 */
package com.calranor.shibei.hxChat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.StandInUser;
import com.calranor.shibei.activity.WalletInputPhoneNumActivity;
import com.calranor.shibei.activity.WalletSendWalletWayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

// One-to-one chat over the Easemob stand-in: text from one user seen by the other, and a red packet paid by card that lands in the open chat and is claimed.
public class ChatActivityTest extends ServerTestBase {

    /**
     * The extras name the peer, and setup() runs the lifecycle through resume.
     */
    private static ActivityController<ChatActivity> open(StandInUser with) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", with.userId).putExtra("userName", with.name).putExtra("avatar", "");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private static String lastRow(Activity chat, int id) {
        ListView list = chat.findViewById(R.id.lv_chat_messages);
        // Position count - 1 is the row at the end of the list; a null convertView makes the
        // adapter build a new row.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // peek does not consume the intent, so the wait can poll it; getNextStartedActivity below
        // then takes it, so a later next() waits for a new start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    @Test
    public void textSentIsSeenByTheOtherUser() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        // Only registered: the message is sent while me is the logged-in user.
        StandInUser fan = StandInUser.register(server, "13800000002");
        ActivityController<ChatActivity> mine = open(fan);
        ((EditText) mine.get().findViewById(R.id.et_chat_input)).setText("你好");
        mine.get().findViewById(R.id.btn_chat_send).performClick();
        assertEquals("你好", lastRow(mine.get(), R.id.tv_chat_text));
        // The chat is destroyed before switching users, so its screen does not outlive the session
        // it was opened in.
        mine.pause().stop().destroy();

        // The message is already filed under fan's conversation with me, so the reopened chat
        // shows it as its last row.
        fan.logIn();
        ActivityController<ChatActivity> theirs = open(me);
        assertEquals("你好", lastRow(theirs.get(), R.id.tv_chat_text));
        theirs.pause().stop().destroy();
    }

    @Test
    public void redPacketPaidByCardLandsInTheOpenChatAndIsClaimed() {
        // Set before any card payment in this test; it is a static flag on StubServer.
        StubServer.gatewayPays = true;
        StandInUser me = StandInUser.register(server, "13800000001");
        StandInUser fan = StandInUser.register(server, "13800000002");
        // The card is bound through plain server posts, not through screens, and the verify code
        // is the last SMS the store holds for the phone.
        me.post("walletBindCardSubmint", "cardNumber", "6222020200112233446", "cardPhone", me.phone,
                "cardOwner", "张三", "idNumber", "11010519491231002X");
        me.post("walletBindCardVerify", "cardId", server.store.find("cards", "userId", me.userId).getString("cardId"),
                "verifyCode", server.store.lastSms(me.phone));
        me.logIn();
        ActivityController<ChatActivity> mine = open(fan);
        mine.get().findViewById(R.id.btn_chat_wallet).performClick();
        ActivityController<WalletChatSingleActivity> packet = next(mine.get(), WalletChatSingleActivity.class);
        ((EditText) packet.get().findViewById(R.id.et_money_count)).setText("8.8");
        ((EditText) packet.get().findViewById(R.id.et_leave_message)).setText("拿去买糖");
        packet.get().findViewById(R.id.tv_common_ok).performClick();
        ActivityController<WalletSendWalletWayActivity> way = next(packet.get(), WalletSendWalletWayActivity.class);
        ((ListView) way.get().findViewById(R.id.lv_bankcards)).performItemClick(null, 0, 0);
        WalletInputPhoneNumActivity sms = next(way.get(), WalletInputPhoneNumActivity.class).get();
        ((EditText) sms.findViewById(R.id.et_verify_code)).setText(server.store.lastSms(me.phone));
        sms.findViewById(R.id.btn_next).performClick();
        // The packet lands in the chat after the payment steps finish asynchronously, so this
        // polls the last row for the leave message.
        waitFor(() -> "拿去买糖".equals(lastRow(mine.get(), R.id.tv_chat_wallet_msg)));
        assertEquals("查看红包", lastRow(mine.get(), R.id.tv_chat_wallet_state));
        // All three screens are closed before fan logs in.
        for (ActivityController<?> screen : Arrays.asList(mine, packet, way)) {
            screen.pause().stop().destroy();
        }

        fan.logIn();
        ActivityController<ChatActivity> theirs = open(me);
        ListView list = theirs.get().findViewById(R.id.lv_chat_messages);
        // The receiver's row shows "领取红包", where the sender's showed "查看红包".
        assertEquals("领取红包", lastRow(theirs.get(), R.id.tv_chat_wallet_state));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.ll_chat_wallet).performClick();
        // Polls until the latest dialog is the one holding the claim button; another dialog shown
        // before it would not satisfy the check.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_get_wallet) != null);
        Dialog claim = ShadowDialog.getLatestDialog();
        claim.findViewById(R.id.iv_get_wallet).performClick();
        waitFor(() -> "红包已领取".equals(lastRow(theirs.get(), R.id.tv_chat_wallet_state)));
        // The first record in packetGrabs must belong to fan, showing the claim reached the
        // server.
        assertEquals(fan.userId, server.store.table("packetGrabs").get(0).getString("userId"));
        theirs.pause().stop().destroy();
    }
}
