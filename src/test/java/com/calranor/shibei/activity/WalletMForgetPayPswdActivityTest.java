/*
 * Walks the forgot-pay-password chain: the identity form, the SMS-code screen, then setting a new
 * password. A server check at the end confirms the new password is accepted. The other tests start
 * the code screen directly with a phone and a from value. One drives the resend countdown; the
 * other sees the bound-card dialog before withdraw. Codes are read from the server's last SMS for
 * the phone, so a comparison with an earlier code shows that a new one was sent.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// A forgotten pay password: the identity check sends an SMS code, the code opens setting a new one.
public class WalletMForgetPayPswdActivityTest extends WalletTestBase {

    @Test
    public void identityAndSmsCodeLetANewPasswordBeSet() {
        loginWithCard();
        WalletMForgetPayPswdActivity forget = start(WalletMForgetPayPswdActivity.class);
        assertEquals(PHONE, text(forget, R.id.ev_phonenum));
        type(forget, R.id.ev_idcard, ID);
        forget.findViewById(R.id.btn_next).performClick();
        // The name is still empty, so next stops at the name prompt.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.ev_username, NAME);
        forget.findViewById(R.id.btn_next).performClick();
        waitFor(forget::isFinishing);
        WalletInputPhoneNumActivity code = follow(forget, WalletInputPhoneNumActivity.class);
        type(code, R.id.et_verify_code, "000000");
        code.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "红包发送失败：验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        waitFor(code::isFinishing);
        WalletMSetPayPswdActivity set = follow(code, WalletMSetPayPswdActivity.class);
        // The new password goes into the grid twice, the second time as the confirmation, before
        // btn_ok submits it.
        typePassword(set, R.id.gridpswd_view, "112233");
        typePassword(set, R.id.gridpswd_view, "112233");
        set.findViewById(R.id.btn_ok).performClick();
        waitFor(set::isFinishing);
        call("walletCheckPayPasswd", json("payPasswd", "112233"));
    }

    @Test
    public void uncertifiedUserAsksForTheCodeAfterTheCountdown() {
        login();
        // The sign-up code is kept so the wait below can tell when a different, newly sent code
        // arrives.
        String signUpCode = server.store.lastSms(PHONE);
        WalletInputPhoneNumActivity code = start(WalletInputPhoneNumActivity.class, new Intent().putExtra("phone", PHONE).putExtra("from", 6));
        code.findViewById(R.id.btn_getnum).performClick();
        // Idling the main looper for 121 seconds runs out the resend countdown, after which the
        // button reads 重新发送.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("重新发送", text(code, R.id.btn_getnum));
        code.findViewById(R.id.btn_getnum).performClick();
        waitFor(() -> !signUpCode.equals(server.store.lastSms(PHONE)));
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        waitFor(code::isFinishing);
        follow(code, WalletMSetPayPswdActivity.class);
    }

    @Test
    public void checkedPhoneForACardShowsTheBoundDialogThenWithdraws() {
        login();
        WalletInputPhoneNumActivity code = start(WalletInputPhoneNumActivity.class, new Intent().putExtra("phone", PHONE).putExtra("from", 1));
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        // noButtonDialog is read straight from the activity field; the test dismisses it itself,
        // and the screen then finishes into withdraw.
        waitFor(() -> code.noButtonDialog != null && code.noButtonDialog.isShowing());
        code.noButtonDialog.dismiss();
        waitFor(code::isFinishing);
        follow(code, WalletGetMoneyActivity.class);
    }
}
