/*
 * Saves a four-point gesture, turns the gesture check on in prefs and opens the wallet to get the
 * unlock screen's intent. One test draws a wrong gesture, then the right one, and follows into the
 * main wallet. The other draws five wrong gestures. It then checks that the saved gesture and the
 * user id are cleared, that the login screen opens and that the server drops the session token.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

// The gesture asked before the wallet opens: a miss counts down, the right gesture opens the
// wallet, and the fifth miss signs the user out.
public class WalletLoginGesturePswdActivityTest extends WalletTestBase {

    private WalletLoginGesturePswdActivity unlockScreen() {
        login();
        LockUtil.setPwdToDisk(RuntimeEnvironment.getApplication(), new int[] {0, 4, 8, 5});
        prefs.setIsOpenGesturePswd(1);
        Intent entry = openWallet();
        // With a gesture saved and switched on, opening the wallet sends flags 12, unlike the 16
        // seen when no gesture is set.
        assertEquals(12, entry.getFlags());
        return start(WalletLoginGesturePswdActivity.class, entry);
    }

    @Test
    public void rightGestureOpensWallet() {
        WalletLoginGesturePswdActivity unlock = unlockScreen();
        draw(unlock, 0, 4, 8, 7);
        assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.tvWarn));
        draw(unlock, 0, 4, 8, 5);
        assertTrue(unlock.isFinishing());
        follow(unlock, WalletMainActivity.class);
    }

    @Test
    public void fifthMissSignsOut() {
        WalletLoginGesturePswdActivity unlock = unlockScreen();
        String token = prefs.getAccessToken();
        for (int i = 0; i < 5; i++) {
            draw(unlock, 2, 4, 6, 3);
        }
        assertEquals(0, LockUtil.getPwd(unlock).length);
        assertEquals("", prefs.getUserId());
        follow(unlock, PersonalLoginActivity.class);
        waitFor(() -> server.store.sessionUser(token) == null);
        assertNull(server.store.sessionUser(token));
    }
}
