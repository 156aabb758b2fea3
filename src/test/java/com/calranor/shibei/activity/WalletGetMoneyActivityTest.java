/*
 * Exercises the withdraw screen against the test server. The screen loads the default card and
 * shows the balance, the per-transaction limit and the withdrawals left today. It rejects amounts
 * above the balance or below the card minimum, and asks for the pay password in a dialog before
 * the result screen starts. withdrawScreen waits for the card to load so every check starts on a
 * filled screen. waitForNext hands the intent the screen started to start, so the result screen
 * gets the same extras. The third test binds a second card and switches to it through the card
 * chooser's result.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Withdraw to a card: the limits shown, the amount checks, the pay password, then the result page.
public class WalletGetMoneyActivityTest extends WalletTestBase {

    private static WalletGetMoneyActivity withdrawScreen() {
        WalletGetMoneyActivity withdraw = start(WalletGetMoneyActivity.class);
        // Waiting on the bank name makes sure the card data has arrived before any amount is
        // typed.
        waitFor(() -> text(withdraw, R.id.tv_bankcard_name).equals("中国工商银行"));
        return withdraw;
    }

    @Test
    public void withdrawWithPayPasswordShowsResult() {
        loginWithCard();
        recharge("200");
        WalletGetMoneyActivity withdraw = withdrawScreen();
        assertEquals("200.00元", text(withdraw, R.id.tv_remain_money));
        assertEquals("每笔限额：1-50000.00元，", text(withdraw, R.id.tv_limit_each_time));
        assertEquals("本日还可提现3次", text(withdraw, R.id.tv_remain_times));
        // 300 exceeds the 200.00 balance, so next shows the error hint instead of going on to the
        // password.
        type(withdraw, R.id.et_withdraw_money, "300");
        withdraw.findViewById(R.id.btn_next).performClick();
        assertEquals("信息提示：您输入金额大于该卡本次最多提现金额，请重新输入。", text(withdraw, R.id.tv_error_hint));
        type(withdraw, R.id.et_withdraw_money, "50");
        withdraw.findViewById(R.id.btn_next).performClick();
        // A dialog is accepted only once its layout contains the password grid, so the test does
        // not pick up some other dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gridpswd_view) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        typePassword(pay, "000000");
        // This hint ends in a newline, unlike the gate screen's, so the comparison must include
        // it.
        waitFor(() -> "支付密码输入错误，还可以输入4次\n".equals(((TextView) pay.findViewById(R.id.tv_pay_error_hint)).getText().toString()));
        typePassword(pay, PAY);
        WalletGetMoneyResultActivity result = start(WalletGetMoneyResultActivity.class, waitForNext(withdraw));
        assertEquals("中国工商银行0009", text(result, R.id.tv_bankcard_info));
        assertEquals("￥50", text(result, R.id.tv_withdraw_money));
        result.findViewById(R.id.btn_complete).performClick();
        follow(result, WalletMainActivity.class);
        // 200 recharged minus 50 withdrawn leaves 150.00 on the server.
        assertEquals("150.00", call("WalletMainInfoUrl", json()).getString("amount"));
    }

    @Test
    public void wholeBalanceWithCentsCanBeWithdrawn() {
        loginWithCard();
        // Cents in the full balance must not trip the over-balance check; reaching the password
        // dialog is the whole assertion.
        recharge("200.7");
        WalletGetMoneyActivity withdraw = withdrawScreen();
        type(withdraw, R.id.et_withdraw_money, "200.7");
        withdraw.findViewById(R.id.btn_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gridpswd_view) != null);
    }

    @Test
    public void pickedCardShowsItsLimitAndKeepsTheMinimum() {
        loginWithCard();
        call("walletBindCardSubmint", json("cardNumber", "6228481000000000009", "cardPhone", PHONE, "cardOwner", NAME, "idType", 0, "cardType", 0, "bankCode", ""));
        // With the second card's createTime set to 0, withdrawScreen still expects the first
        // card's bank to be shown when the screen opens.
        server.store.table("cards").get(1).put("createTime", 0L);
        recharge("200");
        WalletGetMoneyActivity withdraw = withdrawScreen();
        withdraw.findViewById(R.id.tv_wallet_title_right).performClick();
        follow(withdraw, WalletLimitMoneyActivity.class);
        withdraw.findViewById(R.id.rl_more_bankcard).performClick();
        WalletRechargeWayActivity way = start(WalletRechargeWayActivity.class, shadowOf(withdraw).getNextStartedActivity());
        assertEquals("请选择您的提现银行卡", text(way, R.id.tv_wallet_title));
        ListView cards = way.findViewById(R.id.lv_bankcards);
        waitFor(() -> cards.getAdapter() != null);
        // Position 1 picks the second card, the one bound just above.
        cards.performItemClick(null, 1, 1);
        // Robolectric does not deliver activity results by itself, so the chooser's result code
        // and intent are fed back to the withdraw screen by hand.
        shadowOf(withdraw).receiveResult(new Intent(withdraw, WalletRechargeWayActivity.class), shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
        assertEquals("中国农业银行", text(withdraw, R.id.tv_bankcard_name));
        assertEquals("每笔限额：1-20000.00元，", text(withdraw, R.id.tv_limit_each_time));
        // 0.5 is below the new card's minimum of 1 shown in its limit line, so a toast refuses it.
        type(withdraw, R.id.et_withdraw_money, "0.5");
        withdraw.findViewById(R.id.btn_next).performClick();
        assertEquals("您本次最小提现金额为：1", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the activity has started something, then takes that intent off the queue with
     * getNextStartedActivity, so a later peek sees only newer starts.
     */
    private static Intent waitForNext(android.app.Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
