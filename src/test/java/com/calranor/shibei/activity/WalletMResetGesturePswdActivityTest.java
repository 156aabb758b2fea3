/*
 * Covers the gesture-setting screen on two paths. On the first wallet visit, a gesture is drawn
 * twice and saved before the pay-password screen opens. On resets, the screen opens with a flag
 * code and the static needVerify field. needVerify is static, so it is set before each start
 * rather than left from an earlier screen. The loop pairs each flag code with the activity
 * expected after the new gesture is drawn twice.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

// Setting the gesture on the first wallet visit, and resetting it from each route that opens the screen.
public class WalletMResetGesturePswdActivityTest extends WalletTestBase {

    @Test
    public void firstWalletVisitSetsGestureThenAsksForPayPassword() {
        login();
        Intent entry = openWallet();
        assertEquals(16, entry.getFlags());
        WalletMResetGesturePswdActivity set = start(WalletMResetGesturePswdActivity.class, entry);
        draw(set, 0, 1, 2, 5);
        assertEquals("再次输入手势密码", text(set, R.id.tvWarn));
        // A second drawing that differs shows the error and saves nothing; the next drawing
        // repeats the first four points and is taken as the confirmation.
        draw(set, 0, 1, 2, 5, 8);
        assertEquals(View.VISIBLE, set.findViewById(R.id.tvError).getVisibility());
        assertEquals(0, LockUtil.getPwd(set).length);
        draw(set, 0, 1, 2, 5);
        assertArrayEquals(new int[] {0, 1, 2, 5}, LockUtil.getPwd(set));
        assertEquals(1, prefs.getIsOpenGesturePswd());
        assertEquals(WalletMSetPayPswdActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetRoutesLeadOnAfterTheOldGesture() {
        login();
        LockUtil.setPwdToDisk(RuntimeEnvironment.getApplication(), new int[] {0, 3, 6, 7});
        WalletMResetGesturePswdActivity.needVerify = true;
        // With needVerify true, the screen finishes at once and sends the user to the unlock
        // screen to prove the old gesture.
        WalletMResetGesturePswdActivity guarded = start(WalletMResetGesturePswdActivity.class, new Intent().setFlags(15));
        assertTrue(guarded.isFinishing());
        WalletLoginGesturePswdActivity check = follow(guarded, WalletLoginGesturePswdActivity.class);
        draw(check, 0, 3, 6, 7);
        WalletMResetGesturePswdActivity reset = follow(check, WalletMResetGesturePswdActivity.class);
        // After the old gesture is drawn, the reset screen comes back with flags 13 rather than
        // the 15 it was first given.
        assertEquals(13, reset.getIntent().getFlags());
        draw(reset, 2, 4, 6, 7);
        draw(reset, 2, 4, 6, 7);
        assertTrue(reset.isFinishing());
        assertArrayEquals(new int[] {2, 4, 6, 7}, LockUtil.getPwd(reset));

        // A null entry means flag 15 starts nothing after the new gesture is confirmed; the screen
        // only finishes.
        String[] opens = {WalletMainActivity.class.getName(), WalletMainActivity.class.getName(), null, WalletBindCardPayPswdActivity.class.getName()};
        int[] codes = {12, 14, 15, 16};
        for (int i = 0; i < codes.length; i++) {
            WalletMResetGesturePswdActivity.needVerify = false;
            Intent intent = new Intent().setFlags(codes[i]).putExtra("isPayPswd", 1);
            WalletMResetGesturePswdActivity screen = start(WalletMResetGesturePswdActivity.class, intent);
            draw(screen, 1, 4, 7, 8);
            draw(screen, 1, 4, 7, 8);
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(opens[i], next == null ? null : next.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
