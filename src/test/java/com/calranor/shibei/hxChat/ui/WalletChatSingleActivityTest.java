/*
 * Sends a red packet paid from the wallet balance in a one-to-one chat, then claims it as the
 * other user. chatWith() makes a user the session user, logs them into the in-memory EMChatManager
 * and opens a chat with the peer. packetRow() waits for the chat to list a message and returns the
 * wallet view of the last row. A is funded with 100, sends 8.8, and afterwards has 91.20 left. B
 * then opens the packet, sees 8.80元 on the detail page and leaves a thank-you comment, which the
 * server stores on the grab.
 */
package com.calranor.shibei.hxChat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.WalletPopularizeDialogActivity;
import com.calranor.shibei.activity.WalletReceiveActivity;
import com.calranor.shibei.activity.WalletSendWalletWayActivity;
import com.calranor.shibei.activity.WalletTestBase;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A red packet in a one-to-one chat: composed and paid from the balance by one user, opened and
// claimed by the other, who thanks the sender; each side sees its own detail page.
public class WalletChatSingleActivityTest extends WalletTestBase {

    /**
     * me is {userId, accessToken}, the same shape that is built for a.
     */
    private ChatActivity chatWith(String[] me, String peerId) {
        use(me);
        // With a non-empty id and password, this login succeeds at once, so the chat opens as
        // me[0].
        EMChatManager.getInstance().login(me[0], "hx", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        return start(ChatActivity.class, new Intent().putExtra("userId", peerId).putExtra("userName", "对方"));
    }

    private static View packetRow(ChatActivity chat) {
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        // The list fills after the activity starts, so this waits for at least one row.
        waitFor(() -> messages.getAdapter().getCount() > 0);
        return messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages).findViewById(R.id.ll_chat_wallet);
    }

    @Test
    public void packetSentInChatIsClaimedAndThanked() {
        // B signs up first; the login that follows makes A the session user, whose id and token
        // are read from prefs below.
        String[] b = signUp("13900001111");
        loginWithCard();
        recharge("100");
        String[] a = {prefs.getUserId(), prefs.getAccessToken()};
        ChatActivity chat = chatWith(a, b[0]);
        chat.findViewById(R.id.btn_chat_wallet).performClick();
        WalletChatSingleActivity compose = (WalletChatSingleActivity) opened(chat);
        type(compose, R.id.et_money_count, "6000");
        // With 6000 typed, the OK button stays disabled, so nothing can be sent.
        assertFalse(compose.findViewById(R.id.tv_common_ok).isEnabled());
        type(compose, R.id.et_money_count, "8.8");
        type(compose, R.id.et_leave_message, "节日快乐");
        compose.findViewById(R.id.tv_common_ok).performClick();
        WalletSendWalletWayActivity way = (WalletSendWalletWayActivity) opened(compose);
        // Closing the payment-way screen leads to the password screen, so the packet is paid from
        // the balance instead of a card.
        way.findViewById(R.id.rl_close).performClick();
        WalletPopularizeDialogActivity pay = (WalletPopularizeDialogActivity) opened(way);
        typePassword(pay, R.id.gridpswd_view, PAY);
        // Compose finishing shows that the send completed; its toast is checked next.
        waitFor(compose::isFinishing);
        assertEquals("红包发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals("节日快乐", ((TextView) packetRow(chat).findViewById(R.id.tv_chat_wallet_msg)).getText().toString());
        packetRow(chat).performClick();
        Activity sent = opened(chat);
        assertEquals(WalletSingleDetailSendActivity.class, sent.getClass());
        // The amount 8.8 is shown with two decimals, as 8.80.
        assertEquals("一个红包共8.80元 未被领取 红包共保留24小时", text(sent, R.id.tv_wallet_count));
        // 100 recharged minus the 8.80 packet leaves 91.20 on the server.
        assertEquals("91.20", call("WalletMainInfoUrl", json()).getString("amount"));

        // The packet is already filed under B's conversation with A, so B's chat lists it as the
        // last row.
        ChatActivity chatB = chatWith(b, a[0]);
        packetRow(chatB).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_get_wallet) != null);
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("节日快乐", ((TextView) open.findViewById(R.id.tv_leave_msg)).getText().toString());
        open.findViewById(R.id.iv_get_wallet).performClick();
        WalletSingleDetailActivity got = (WalletSingleDetailActivity) opened(chatB);
        // The amount fills in after the detail page loads its data, so this polls for it.
        waitFor(() -> text(got, R.id.tv_money).equals("8.80元"));
        assertEquals("红包已领取", ((TextView) packetRow(chatB).findViewById(R.id.tv_chat_wallet_state)).getText().toString());
        ListView claims = got.findViewById(R.id.plv_wallet_receive);
        // Clicking the first claim row shows the bottom comment bar.
        claims.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, got.findViewById(R.id.rl_bottom).getVisibility());
        got.findViewById(R.id.btn_send).performClick();
        // An empty comment gives this toast.
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        type(got, R.id.et_comment, "谢谢老板");
        got.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment is saved on the first grab record.
        assertEquals("谢谢老板", server.store.table("packetGrabs").get(0).getString("comment"));
        got.findViewById(R.id.tv_see_wallet_receive_detail).performClick();
        assertEquals(WalletReceiveActivity.class, opened(got).getClass());
    }
}
