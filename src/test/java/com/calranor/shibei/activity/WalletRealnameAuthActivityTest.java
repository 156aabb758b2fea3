/*
 * Drives real-name authentication through submit, which opens the form with a from extra, fills
 * name and ID and presses OK. A malformed ID is refused by toast. An accepted pair finishes the
 * form, stores the name in prefs and opens the success page, whose button goes on to withdraw card
 * binding. A refused pair keeps the form open and opens the failure page with the tries left.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// Real-name authentication: a bad ID is caught on the screen, a pass shows the success page and
// leads on by its route, a refusal shows the failure page with the tries left.
public class WalletRealnameAuthActivityTest extends WalletTestBase {

    /**
     * from decides where the flow leads; 11 ends at withdraw card binding, and 10 is the value
     * used for the refusal.
     */
    private static WalletRealnameAuthActivity submit(int from, String name, String id) {
        WalletRealnameAuthActivity auth = start(WalletRealnameAuthActivity.class, new Intent().putExtra("from", from));
        type(auth, R.id.et_username, name);
        type(auth, R.id.et_idcard, id);
        auth.findViewById(R.id.btn_ok).performClick();
        return auth;
    }

    @Test
    public void passShowsSuccessAndLeadsToWithdrawCard() {
        login();
        // Differs from ID only in its last character and fails the screen's format check.
        submit(11, NAME, "110105194912310021");
        assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
        WalletRealnameAuthActivity auth = submit(11, NAME, ID);
        waitFor(auth::isFinishing);
        assertEquals(NAME, prefs.getUserRealname());
        WalletRealnameSuccessActivity success = follow(auth, WalletRealnameSuccessActivity.class);
        assertEquals(NAME, text(success, R.id.tv_username));
        assertEquals(ID, text(success, R.id.tv_idcard));
        success.findViewById(R.id.btn_complete).performClick();
        // The success page passes the real name on to the binding screen.
        assertEquals(NAME, follow(success, WalletBindCardWithdrawActivity.class).getIntent().getStringExtra("realname"));
        assertEquals(1, call("walletUserIsCert", json()).getIntValue("isCert"));
    }

    @Test
    public void refusalShowsFailurePageWithTriesLeft() {
        login();
        // A one-character name that does not match ID on the server.
        WalletRealnameAuthActivity auth = submit(10, "张", ID);
        waitFor(() -> org.robolectric.Shadows.shadowOf(auth).peekNextStartedActivity() != null);
        // A refusal leaves the form open so the user can try again.
        assertFalse(auth.isFinishing());
        WalletRealnameFailActivity fail = follow(auth, WalletRealnameFailActivity.class);
        assertEquals("姓名与身份证号不匹配，您还可以认证4次", text(fail, R.id.tv_fail_reason));
        fail.findViewById(R.id.btn_blue).performClick();
        assertTrue(fail.isFinishing());
        // The server still reports the user as uncertified.
        assertEquals(0, call("walletUserIsCert", json()).getIntValue("isCert"));
    }
}
