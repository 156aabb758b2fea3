/*
 * Robolectric tests built on the WalletTestBase helpers. The first test certifies the user through
 * walletRealnameAuth and stores the name in prefs. It then opens the bind screen, which shows the
 * name and the login phone. A number the screen does not recognise is refused; after CARD is
 * typed, the test waits for the bank name, binds the card and moves on to WalletRechargeActivity.
 * The second test opens the supported bank list and checks its first row.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Binding a card as a certified user: the bank is recognised from a valid number, a bad number is
// refused, and the bound card leads on to recharge; the supported banks are listed.
public class WalletBindCardHadRealnameActivityTest extends WalletTestBase {

    @Test
    public void validCardIsRecognisedAndBound() {
        login();
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        prefs.setUserRealname(NAME);
        WalletBindCardHadRealnameActivity bind = start(WalletBindCardHadRealnameActivity.class, new Intent().setFlags(4));
        // The name is filled in masked form and the phone is filled with PHONE, with nothing typed
        // by the test.
        assertEquals("*三", text(bind, R.id.et_username));
        assertEquals(PHONE, text(bind, R.id.et_phonenum));
        type(bind, R.id.et_bankcard_number, "6222021000000000008");
        // This number leaves the bank name at its placeholder, and Next refuses it even with the
        // agreement ticked.
        assertEquals("卡号正确后，自动识别", text(bind, R.id.tv_bankcard_name));
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.btn_next).performClick();
        assertEquals("银行卡号错误", ShadowToast.getTextOfLatestToast());
        // A different phone is typed before CARD, and the binding still goes through with it.
        type(bind, R.id.et_phonenum, "17700005678");
        type(bind, R.id.et_bankcard_number, CARD);
        waitFor(() -> text(bind, R.id.tv_bankcard_name).equals("中国工商银行"));
        bind.findViewById(R.id.btn_next).performClick();
        waitFor(bind::isFinishing);
        follow(bind, WalletRechargeActivity.class);
        // The stored card keeps the typed number and the bank code ICBC that the server matched to
        // it.
        assertEquals(CARD, server.store.table("cards").get(0).getString("cardNumber"));
        assertEquals("ICBC", server.store.table("cards").get(0).getString("bankCode"));
    }

    @Test
    public void supportedBanksAreListed() {
        login();
        WalletSupportBankList banks = start(WalletSupportBankList.class);
        ListView list = banks.findViewById(R.id.plv_wallet_suppore_bank);
        waitFor(() -> list.getAdapter() != null);
        // Four supported banks; the first row shows the bank name and a text that starts with the
        // daily limit label.
        assertEquals(4, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("中国工商银行", ((android.widget.TextView) row.findViewById(R.id.tv_bankcard_name)).getText().toString());
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_limit_each_day)).getText().toString().startsWith("日限额："));
    }
}
