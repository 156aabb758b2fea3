/*
 * Robolectric tests on WalletTestBase for two bind forms that also take the owner's ID.
 * WalletBindCardNoRealnameActivity refuses a bad ID number. With ID typed in lower case it binds
 * the card, moves on to recharge and leaves the user certified, both in prefs and on the server.
 * WalletBindBankcardActivity refuses a bad card number and then a form whose agreement is not
 * ticked.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Binding a card with the owner's ID certifies the user; the older form checks its fields.
public class WalletBindCardNoRealnameActivityTest extends WalletTestBase {

    @Test
    public void cardWithIdCertifiesTheUser() {
        login();
        WalletBindCardNoRealnameActivity bind = start(WalletBindCardNoRealnameActivity.class);
        type(bind, R.id.et_bankcard_number, CARD);
        type(bind, R.id.et_username, NAME);
        type(bind, R.id.et_idcard, "110105194912310021");
        type(bind, R.id.et_phonenum, PHONE);
        ((CheckBox) bind.findViewById(R.id.cb_agree)).setChecked(true);
        bind.findViewById(R.id.btn_next).performClick();
        // The toast is read right after the click, so the ID check needs no wait.
        assertEquals("身份证号错误", ShadowToast.getTextOfLatestToast());
        // ID is accepted when typed in lower case.
        type(bind, R.id.et_idcard, ID.toLowerCase());
        bind.findViewById(R.id.btn_next).performClick();
        waitFor(bind::isFinishing);
        follow(bind, WalletRechargeActivity.class);
        assertEquals(NAME, prefs.getUserRealname());
        // Certification is read back from the server through walletUserIsCert, and isCert must be
        // 1.
        assertEquals(1, call("walletUserIsCert", json()).getIntValue("isCert"));
    }

    @Test
    public void olderFormChecksItsFields() {
        login();
        WalletBindBankcardActivity bind = start(WalletBindBankcardActivity.class);
        // This 18-digit number is refused with the card-number toast.
        type(bind, R.id.ev_bankcard_number, "622202100000000000");
        bind.findViewById(R.id.btn_next).performClick();
        assertEquals("银行卡号错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.ev_bankcard_number, CARD);
        type(bind, R.id.ev_username, NAME);
        type(bind, R.id.ev_idcard, ID);
        type(bind, R.id.ev_phonenum, PHONE);
        bind.findViewById(R.id.btn_next).performClick();
        // With every field filled but the agreement never ticked, Next is refused with the
        // agreement toast.
        assertEquals("请勾选用户服务协议", ShadowToast.getTextOfLatestToast());
    }
}
