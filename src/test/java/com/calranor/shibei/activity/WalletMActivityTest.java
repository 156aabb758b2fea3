/*
 * Clicks each row of the payment-settings and account-security screens and checks the class and
 * extras of the intent each click starts. opens waits for the click to start something and
 * consumes that intent, so consecutive calls on one screen each see their own. The
 * forgot-pay-password row is clicked twice, before and after a real name is certified, to see its
 * destination change.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ToggleButton;

import com.calranor.shibei.R;

import org.junit.Test;

// Payment settings and account security: each row opens its screen; the gesture switch is kept.
public class WalletMActivityTest extends WalletTestBase {

    private static Intent opens(Activity from, int id, Class<?> type) {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void rowsOpenTheirScreensAndSwitchTurnsGestureOff() {
        login();
        WalletMActivity settings = start(WalletMActivity.class);
        opens(settings, R.id.rl_my_bankcard, WalletMBankcardActivity.class);
        opens(settings, R.id.rl_reset_pay_pswd, WalletMResetPayPswdActivity.class);
        assertEquals(15, opens(settings, R.id.rl_reset_gesture_pswd, WalletMResetGesturePswdActivity.class).getFlags());
        // Without a certified real name, the forgot row goes to the phone-code screen with from 6;
        // after the certification call below, it opens the identity form instead.
        assertEquals(6, opens(settings, R.id.rl_forget_pay_pswd, WalletInputPhoneNumActivity.class).getIntExtra("from", 0));
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        opens(settings, R.id.rl_forget_pay_pswd, WalletMForgetPayPswdActivity.class);
        ToggleButton gesture = settings.findViewById(R.id.tb_manage_gesture_pswd);
        // Each click flips the switch, and the new state is already in prefs as 0 or 1 when the
        // next line reads it.
        gesture.performClick();
        assertEquals(0, prefs.getIsOpenGesturePswd());
        gesture.performClick();
        assertEquals(1, prefs.getIsOpenGesturePswd());
    }

    @Test
    public void accountSecurityRowsOpenTheirScreens() {
        WalletAccoutSecurityActivity security = start(WalletAccoutSecurityActivity.class);
        assertEquals(10, opens(security, R.id.rl_realname, WalletRealnameAuthActivity.class).getIntExtra("from", 0));
        opens(security, R.id.rl_phonenum, PersonalSetPhoneActivity.class);
        opens(security, R.id.rl_login_pswd, PersonalResetPswdActivity.class);
    }
}
