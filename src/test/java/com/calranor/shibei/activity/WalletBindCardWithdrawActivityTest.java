/*
 * Certifies a real name through a server call, then opens the withdraw card-binding screen with a
 * realname extra and submits a card. Submitting succeeds only when the extra matches the certified
 * name. Success shows as a row in the server's cards table and as the screen finishing into
 * withdraw. Refusal leaves the table empty and raises a name-mismatch toast.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Binding a card to withdraw to: the real name is the certified one, and the new card opens withdraw.
public class WalletBindCardWithdrawActivityTest extends WalletTestBase {

    @Test
    public void boundCardOpensWithdraw() {
        login();
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        WalletBindCardWithdrawActivity bind = start(WalletBindCardWithdrawActivity.class, new Intent().putExtra("realname", NAME));
        // The realname extra appears masked in the name field rather than verbatim.
        assertEquals("*三", text(bind, R.id.et_username));
        type(bind, R.id.et_bankcard_number, CARD);
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.btn_next).performClick();
        waitFor(() -> !server.store.table("cards").isEmpty());
        waitFor(bind::isFinishing);
        follow(bind, WalletGetMoneyActivity.class);
    }

    @Test
    public void ownerOtherThanTheCertifiedNameIsRefused() {
        login();
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        // The extra names someone other than the certified NAME, so the card is expected to be
        // refused and never stored.
        WalletBindCardWithdrawActivity bind = start(WalletBindCardWithdrawActivity.class, new Intent().putExtra("realname", "李四"));
        type(bind, R.id.et_bankcard_number, CARD);
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "持卡人信息与实名认证信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store.table("cards").isEmpty());
    }
}
