/*
 * Exercises the wallet home through three flows. With a bound card it shows the recharged balance,
 * and each button opens its own screen. Without a card, the recharge and withdraw buttons lead to
 * binding or real-name screens, which change once a real name exists. The two guide screens ignore
 * the back key. Every navigation check goes through opens, which consumes the started intent so
 * the next check sees only its own.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gesturelock.util.LockUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The wallet's home: balance and totals, its guide, and where each entry leads.
public class WalletMainActivityTest extends WalletTestBase {

    /**
     * Clicks the view, waits until a started intent is recorded and checks its class;
     * getNextStartedActivity removes that intent, so consecutive calls each see only their own
     * click's result.
     */
    private static void opens(Activity from, int id, Class<?> type) {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletShowsBalanceAndOpensItsEntries() {
        loginWithCard();
        recharge("1234.50");
        // Stores a four-point gesture and sets the gesture flag to 0 before the wallet is opened.
        LockUtil.setPwdToDisk(RuntimeEnvironment.getApplication(), new int[] {0, 1, 2, 3});
        prefs.setIsOpenGesturePswd(0);
        // Started with the intent the personal centre's wallet entry produced, as a user would
        // reach it.
        WalletMainActivity main = start(WalletMainActivity.class, openWallet());
        // The balance arrives by server call, so it is awaited; 1234.50 shows with a grouping
        // comma as "1,234.50", and total income equals the single recharge.
        waitFor(() -> text(main, R.id.tv_wallet_balance).equals("1,234.50"));
        assertEquals("1,234.50", text(main, R.id.tv_wallet_total_in));
        assertEquals("共收到0个红包", text(main, R.id.tv_total_receive_count));
        // Opening the wallet also opened the guide screen; follow fails if anything else was
        // started.
        follow(main, WalletXueQiuHUDActivity.class);
        main.findViewById(R.id.rb_count_info).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_wallet_count_info).getVisibility());
        // Choosing the counts tab makes the wallet panel INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ll_wallet_count_wallet).getVisibility());
        opens(main, R.id.settingBtn, WalletMActivity.class);
        opens(main, R.id.btn_wallet_recharge, WalletRechargeActivity.class);
        opens(main, R.id.btn_wallet_get_money, WalletGetMoneyActivity.class);
        opens(main, R.id.fl_send_wallet, WalletPopularizeActivity.class);
        opens(main, R.id.rl_wallet_receive, WalletReceiveActivity.class);
        opens(main, R.id.rl_wallet_out, WalletGiveOutActivity.class);
        opens(main, R.id.ll_wallet_total_in, WalletTotalInDetailActivity.class);
        opens(main, R.id.ll_wallet_total_out, WalletTotalOutDetailActivity.class);
        opens(main, R.id.ll_wallet_detail, WalletDetailActivity.class);
    }

    @Test
    public void withoutCardRechargeAndWithdrawAskForCardOrRealName() {
        login();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<WalletMainActivity> controller = Robolectric.buildActivity(WalletMainActivity.class).setup();
        WalletMainActivity main = controller.get();
        // A freshly signed-up user has a zero balance.
        waitFor(() -> text(main, R.id.tv_wallet_balance).equals("0.00"));
        opens(main, R.id.btn_wallet_recharge, WalletBindCardNoRealnameActivity.class);
        opens(main, R.id.btn_wallet_get_money, WalletRealnameAuthActivity.class);
        // Real-name authentication is done directly on the server, without the screens.
        call("walletRealnameAuth", json("name", NAME, "idNumber", ID, "idType", 0));
        // After the pause and resume, the real name reaches prefs, and the buttons lead to the
        // card-binding screens for a user who has one.
        controller.pause().resume();
        waitFor(() -> NAME.equals(prefs.getUserRealname()));
        opens(main, R.id.btn_wallet_recharge, WalletBindCardHadRealnameActivity.class);
        opens(main, R.id.btn_wallet_get_money, WalletBindCardWithdrawActivity.class);
    }

    @Test
    public void guidesCloseOnlyByTheirButton() {
        for (Class<? extends Activity> type : new Class[] {WalletXueQiuHUDActivity.class, FirstHongBaoHUDActivity.class}) {
            Activity guide = start(type);
            // onKeyDown returns true for back, so the key is consumed, yet the guide keeps
            // running.
            assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertFalse(guide.isFinishing());
            guide.findViewById(R.id.btn_next).performClick();
            assertTrue(guide.isFinishing());
        }
    }
}
