/*
 * Drives the pay password change screen against the server. A wrong old password is refused with
 * the tries left, and the right one moves the screen on to the new password. A mismatched pair is
 * rejected, while a matching pair plus OK finishes the screen with a toast and changes the
 * password on the server.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Changing the pay password: the old one is checked by the server first, then the new one twice.
public class WalletMResetPayPswdActivityTest extends WalletTestBase {

    @Test
    public void oldPasswordThenNewTwiceChangesIt() {
        login();
        // The server must already hold PAY for the old password to be checked against.
        call("walletSetPayPasswd", json("payPasswd", PAY));
        WalletMResetPayPswdActivity reset = start(WalletMResetPayPswdActivity.class);
        typePassword(reset, R.id.gridpswd_view, "000000");
        // "000000" differs from PAY, so the server refuses it and the hint counts four tries left.
        waitFor(() -> text(reset, R.id.tv_error_hint).startsWith("支付密码输入错误，还可以输入4次"));
        assertEquals(View.VISIBLE, reset.findViewById(R.id.tv_error_hint).getVisibility());
        typePassword(reset, R.id.gridpswd_view, PAY);
        waitFor(() -> text(reset, R.id.tv_title_hint).equals("请输入新支付密码"));
        typePassword(reset, R.id.gridpswd_view, "246802");
        // Differs from the first new entry in its last digit, so the pair is rejected and must be
        // typed again.
        typePassword(reset, R.id.gridpswd_view, "246800");
        assertEquals("两次输入密码不一致，请重新输入", text(reset, R.id.tv_error_hint));
        typePassword(reset, R.id.gridpswd_view, "246802");
        typePassword(reset, R.id.gridpswd_view, "246802");
        reset.findViewById(R.id.btn_ok).performClick();
        waitFor(reset::isFinishing);
        assertEquals("支付密码修改成功！", ShadowToast.getTextOfLatestToast());
        // call throws an AssertionError on a refusal, so this passes only if the server now
        // accepts "246802".
        call("walletCheckPayPasswd", json("payPasswd", "246802"));
    }
}
