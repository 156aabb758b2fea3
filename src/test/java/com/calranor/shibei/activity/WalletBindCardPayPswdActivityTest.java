/*
 * Drives the pay-password gate and checks where a correct password sends the user. The first test
 * enters the gate by the add-card row of the card list. It types a wrong password to see the
 * remaining-tries hint, then the right one. The second test sets a pay password on the server. For
 * each from value in a table, it starts the gate through gate, types the right password and
 * follows the screen that opens.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calranor.shibei.R;

import org.junit.Test;

// The pay-password gate before adding a card: a wrong password counts down, the right one leads on.
public class WalletBindCardPayPswdActivityTest extends WalletTestBase {

    /**
     * Builds the launch intent from the three extras the gate reads; eachRouteLeadsToItsScreen
     * passes false and 0 for the first two, so only from varies between routes.
     */
    private static WalletBindCardPayPswdActivity gate(boolean isBindCard, int isCert, int from) {
        Intent intent = new Intent().putExtra("isBindCard", isBindCard).putExtra("isCert", isCert).putExtra("from", from);
        return start(WalletBindCardPayPswdActivity.class, intent);
    }

    @Test
    public void rightPasswordOpensTheBindForm() {
        loginWithCard();
        WalletMBankcardActivity cards = start(WalletMBankcardActivity.class);
        // The list holds the one bound card plus the add-card footer, so a count of 2 means the
        // cards have loaded before the add row is clicked.
        waitFor(() -> ((android.widget.ListView) cards.findViewById(R.id.lv_my_bankcards)).getAdapter().getCount() == 2);
        cards.findViewById(R.id.ll_add_bankcard).performClick();
        assertTrue(cards.isFinishing());
        WalletBindCardPayPswdActivity gate = follow(cards, WalletBindCardPayPswdActivity.class);
        typePassword(gate, R.id.gridpswd_view, "000000");
        waitFor(() -> text(gate, R.id.tv_error_hint).startsWith("支付密码输入错误，还可以输入4次"));
        assertEquals(android.view.View.VISIBLE, gate.findViewById(R.id.tv_error_hint).getVisibility());
        typePassword(gate, R.id.gridpswd_view, PAY);
        waitFor(gate::isFinishing);
        // Coming from the card list, a correct password opens the bind form with flags 9.
        assertEquals(9, follow(gate, WalletBindCardHadRealnameActivity.class).getIntent().getFlags());
        gate.findViewById(R.id.tv_forget_password).performClick();
        follow(gate, WalletMForgetPayPswdActivity.class);
    }

    @Test
    public void eachRouteLeadsToItsScreen() {
        login();
        call("walletSetPayPasswd", json("payPasswd", PAY));
        // Each pair maps a from value to the activity expected after a correct password; the casts
        // in the loop rely on this Integer-then-Class shape.
        Object[][] routes = {{9, WalletRealnameAuthActivity.class}, {7, WalletBindCardHadRealnameActivity.class},
                {12, WalletMainActivity.class}, {14, WalletMResetGesturePswdActivity.class}};
        for (Object[] route : routes) {
            WalletBindCardPayPswdActivity gate = gate(false, 0, (Integer) route[0]);
            typePassword(gate, R.id.gridpswd_view, PAY);
            waitFor(gate::isFinishing);
            follow(gate, (Class<android.app.Activity>) route[1]);
        }
    }
}
