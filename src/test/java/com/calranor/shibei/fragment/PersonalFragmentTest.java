/*
 * Checks the personal centre in IndexActivity's left menu for a signed-in user: the profile texts,
 * the screen each row starts, the rules behind the wallet entry, and logout. openMenu signs the
 * user in through AccountTest.signIn before the activity is built, so the menu opens in its
 * logged-in form with the homepage row. tap drains Robolectric's queue of started activities,
 * clicks, and then waits for the first new intent, so each assertion sees only what its own click
 * started. The tests edit the row returned by user after sign-in, such as its phone, and expect
 * later server replies to reflect those edits.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexOptionalActivity;
import com.calranor.shibei.activity.PersonalAboutusActivity;
import com.calranor.shibei.activity.PersonalActivityActivity;
import com.calranor.shibei.activity.PersonalCollectActivity;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalInfoActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.PersonalSetPhoneActivity;
import com.calranor.shibei.activity.PersonalSettingActivity;
import com.calranor.shibei.activity.WalletLoginGesturePswdActivity;
import com.calranor.shibei.activity.WalletMResetGesturePswdActivity;
import com.calranor.shibei.activity.WalletMainActivity;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;
import com.calranor.shibei.share.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The personal centre in the left menu: its rows, the wallet gate and logging out.
public class PersonalFragmentTest extends ServerTestBase {

    private IndexActivity openMenu(JSONObject user) {
        signIn(server, user);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.openLeftMenu();
        waitFor(() -> index.findViewById(R.id.homepage) != null);
        return index;
    }

    /** What a tap opened, once it has opened something other than the start-up screens. */
    private static Intent tap(Activity index, int id) {
        // Empties the queue of intents started earlier, including those from building the
        // activity, so the poll below cannot return a stale one.
        while (shadowOf(index).getNextStartedActivity() != null) {
            // drop what opened before
        }
        index.findViewById(id).performClick();
        // A one-element array lets the lambda keep the intent it polled; the first check stops
        // further polling once one is held, because each poll takes the intent off the queue.
        Intent[] opened = new Intent[1];
        waitFor(() -> opened[0] != null || (opened[0] = shadowOf(index).getNextStartedActivity()) != null);
        return opened[0];
    }

    private static void assertOpens(Activity index, int id, Class<?> screen) {
        assertEquals(screen.getName(), tap(index, id).getComponent().getClassName());
    }

    @Test
    public void menuShowsTheProfileAndOpensItsScreens() {
        JSONObject me = user(server, "13800007777");
        me.put("signature", "稳健");
        IndexActivity index = openMenu(me);
        // The signature arrives asynchronously, so the test waits for it; the expected username
        // ends with the phone's last four digits.
        waitFor(() -> "稳健".equals(((TextView) index.findViewById(R.id.perison_tv_usersign)).getText().toString()));
        assertEquals("用户7777", ((TextView) index.findViewById(R.id.person_tv_username)).getText().toString());
        // Each row must start its own screen, and because tap clears earlier intents first, these
        // checks do not depend on one another's order.
        assertOpens(index, R.id.personal_info, PersonalHomeActivity.class);
        assertOpens(index, R.id.homepage, PersonalInfoActivity.class);
        assertOpens(index, R.id.collect, PersonalCollectActivity.class);
        assertOpens(index, R.id.activity, PersonalActivityActivity.class);
        assertOpens(index, R.id.rl_my_choose, IndexOptionalActivity.class);
        assertOpens(index, R.id.rl_about_shibei, PersonalAboutusActivity.class);
        assertOpens(index, R.id.settingBtn, PersonalSettingActivity.class);
    }

    @Test
    public void walletGateFollowsPhoneAndGestureLock() {
        JSONObject me = user(server, "13800008888");
        // An empty phone makes the wallet entry send the user to bind a phone first, with the
        // empty number passed along as the phone extra.
        me.put("phone", "");
        IndexActivity index = openMenu(me);
        Intent bind = tap(index, R.id.fl_wallet);
        assertEquals(PersonalSetPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("", bind.getStringExtra("phone"));
        // The next click must see the phone set here on the stored row, with no new sign-in.
        me.put("phone", "13800008888");
        // With a phone set but no gesture password saved, the wallet entry leads to setting one.
        assertOpens(index, R.id.fl_wallet, WalletMResetGesturePswdActivity.class);
        // A saved four-cell pattern together with the enabled flag makes the wallet ask for the
        // gesture first; setting the flag back to 0 with the same pattern leads straight into the
        // wallet.
        LockUtil.setPwdToDisk(index, new int[] {0, 1, 2, 5});
        ShareUtils shareUtils = new ShareUtils(index);
        shareUtils.setIsOpenGesturePswd(1);
        assertOpens(index, R.id.fl_wallet, WalletLoginGesturePswdActivity.class);
        shareUtils.setIsOpenGesturePswd(0);
        assertOpens(index, R.id.fl_wallet, WalletMainActivity.class);
        // A locked wallet row makes the click show the lock toast and open nothing, so a plain
        // performClick is used here, because tap would wait for an intent.
        server.store.find("wallets", "userId", me.getString("userId")).put("isLock", 1);
        index.findViewById(R.id.fl_wallet).performClick();
        waitFor(() -> "用户已被锁定".equals(ShadowToast.getTextOfLatestToast()));
        // Closing the session on the server invalidates the app's token, so the next wallet click
        // must fall back to the login screen.
        server.store.closeSession(shareUtils.getAccessToken());
        assertOpens(index, R.id.fl_wallet, PersonalLoginActivity.class);
    }

    @Test
    public void logoutEndsTheSessionAndBringsBackTheLoginForm() {
        IndexActivity index = openMenu(user(server, "13800009999"));
        String token = new ShareUtils(index).getAccessToken();
        index.findViewById(R.id.tv_exit_login_text).performClick();
        // Logout goes through the confirm button of the dialog that the exit text opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> index.findViewById(R.id.person_btn_login) != null);
        // The token is already cleared locally once the login form is back, but the server session
        // may end later, so that check polls.
        assertTrue(new ShareUtils(index).getAccessToken().isEmpty());
        waitFor(() -> server.store.sessionUser(token) == null);
    }
}
