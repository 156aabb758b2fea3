/*
 * Loads the card list for a user with one card and unbinds it through a long press and the confirm
 * dialog. It then checks the server table, the list and the add-card intent. The refusal test
 * unbinds the card on the server first. The screen's own unbind request then meets a card that is
 * gone, and the list keeps its two rows. unbindFirst holds the long-press and confirm steps both
 * tests share.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// My bank cards: the list, unbinding one after a confirmation, and adding a card.
public class WalletMBankcardActivityTest extends WalletTestBase {

    private static void unbindFirst(WalletMBankcardActivity cards) {
        ListView list = cards.findViewById(R.id.lv_my_bankcards);
        // The listener is invoked directly with row 0 and its view, as a long press on the first
        // card would invoke it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("中国工商银行", ((android.widget.TextView) confirm.findViewById(R.id.tv_bankcard_name)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_ok).performClick();
    }

    @Test
    public void longPressUnbindsTheCard() {
        loginWithCard();
        WalletMBankcardActivity cards = start(WalletMBankcardActivity.class);
        ListView list = cards.findViewById(R.id.lv_my_bankcards);
        waitFor(() -> list.getAdapter().getCount() == 2); // the card and the "add card" footer
        // The footer at position 1 is not treated as a card: the listener returns false for it.
        assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1));
        unbindFirst(cards);
        waitFor(() -> "解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(server.store.table("cards").isEmpty());

        cards.findViewById(R.id.ll_add_bankcard).performClick();
        waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent gate = shadowOf(cards).getNextStartedActivity();
        assertEquals(WalletBindCardPayPswdActivity.class.getName(), gate.getComponent().getClassName());
        // The add-card row opens the pay-password gate with isCert 1 and from 9, the from value
        // the gate test maps to the real-name screen.
        assertEquals(1, gate.getIntExtra("isCert", 0));
        assertEquals(9, gate.getIntExtra("from", 0));
    }

    @Test
    public void refusedUnbindShowsTheServersReason() {
        loginWithCard();
        WalletMBankcardActivity cards = start(WalletMBankcardActivity.class);
        ListView list = cards.findViewById(R.id.lv_my_bankcards);
        waitFor(() -> list.getAdapter().getCount() == 2);
        call("walletUnbindCard", json("cardId", server.store.table("cards").get(0).getString("cardId")));
        unbindFirst(cards);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("请选择您已绑定的银行卡"));
        assertEquals(2, list.getAdapter().getCount());
    }
}
