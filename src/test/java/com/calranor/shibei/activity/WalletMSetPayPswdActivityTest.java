/*
 * Drives the screen that sets a first pay password. The first entry asks for a second one, and a
 * different second entry shows a mismatch and hides OK. Two equal entries plus OK save the
 * password, finish the screen and open the wallet home.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Setting the pay password: typed twice, a mismatch starts over, a match is saved and opens the wallet.
public class WalletMSetPayPswdActivityTest extends WalletTestBase {

    @Test
    public void passwordTypedTwiceIsSaved() {
        login();
        WalletMSetPayPswdActivity set = start(WalletMSetPayPswdActivity.class);
        typePassword(set, R.id.gridpswd_view, "123456");
        // After six digits the title switches to asking for the same password again.
        assertEquals("请再次输入新支付密码", text(set, R.id.tv_title_hint));
        typePassword(set, R.id.gridpswd_view, "654321");
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_error_hint).getVisibility());
        assertEquals("两次输入密码不一致，请重新输入", text(set, R.id.tv_error_hint));
        // OK stays hidden while the two entries disagree.
        assertEquals(View.GONE, set.findViewById(R.id.btn_ok).getVisibility());
        typePassword(set, R.id.gridpswd_view, PAY);
        typePassword(set, R.id.gridpswd_view, PAY);
        set.findViewById(R.id.btn_ok).performClick();
        waitFor(set::isFinishing);
        assertEquals("支付密码设置成功！", ShadowToast.getTextOfLatestToast());
        follow(set, WalletMainActivity.class);
        // The server's wallet entry now reports that a pay password exists.
        assertEquals(1, call("walletEntry", json()).getIntValue("isHasPayPassword"));
    }
}
