/*
 * Runs card recharges through the recharge screen, its pay password dialog and the SMS code
 * screen, with the gateway either completing the charge or not. payFromCard carries an amount past
 * the password dialog to the code screen, after which each case checks the result page and the
 * server balance. A refused status query hands the recharge to RechargeConfimService, and a second
 * bound card brings its own limit.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.service.RechargeConfimService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

// Recharge from a card: amount checks, the pay password, the bank's SMS code, then the result pages.
public class WalletRechargeActivityTest extends WalletTestBase {

    /**
     * Card details arrive by server call, so the screen is usable only once the bank name shows.
     */
    private static WalletRechargeActivity rechargeScreen() {
        WalletRechargeActivity recharge = start(WalletRechargeActivity.class);
        waitFor(() -> text(recharge, R.id.tv_bankcard_name).equals("中国工商银行"));
        return recharge;
    }

    /** Types the amount and the pay password; returns the SMS code screen it leads to. */
    private static WalletInputPhoneNumActivity payFromCard(WalletRechargeActivity recharge, String amount) {
        type(recharge, R.id.et_recharge_money, amount);
        recharge.findViewById(R.id.btn_next).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The dialog repeats the amount exactly as typed, after a ￥ sign.
        assertEquals("￥" + amount, ((android.widget.TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        typePassword(pay, "000000");
        // Unlike the activities' hints, this one ends with a newline.
        waitFor(() -> "支付密码输入错误，还可以输入4次\n".equals(((android.widget.TextView) pay.findViewById(R.id.tv_pay_error_hint)).getText().toString()));
        typePassword(pay, PAY);
        // The right password finishes the recharge screen after it has opened the code screen.
        waitFor(recharge::isFinishing);
        return follow(recharge, WalletInputPhoneNumActivity.class);
    }

    @Test
    public void unpaidGatewayEndsOnFailurePageThatOffersAnotherCard() {
        loginWithCard();
        WalletRechargeActivity recharge = rechargeScreen();
        assertEquals("该卡本次最多可充值50000.0元", text(recharge, R.id.tv_most_money));
        // A lone "." counts as no amount at all.
        type(recharge, R.id.et_recharge_money, ".");
        recharge.findViewById(R.id.btn_next).performClick();
        assertEquals("信息提示：您还没有输入充值金额\n", text(recharge, R.id.tv_error_hint));
        // 0.5 is below the card's minimum.
        type(recharge, R.id.et_recharge_money, "0.5");
        recharge.findViewById(R.id.btn_next).performClick();
        assertEquals("信息提示：您输入金额小于该卡本次最少充值金额，请重新输入。", text(recharge, R.id.tv_error_hint));
        WalletInputPhoneNumActivity code = payFromCard(recharge, "100");
        assertEquals("请输入手机号" + PHONE + "收到的短信验证码", text(code, R.id.tv_num_info));
        // A wrong code shows the error and clears the field.
        type(code, R.id.et_verify_code, "000000");
        code.findViewById(R.id.btn_next).performClick();
        waitFor(() -> code.findViewById(R.id.tv_input_error).getVisibility() == View.VISIBLE);
        assertEquals("", text(code, R.id.et_verify_code));
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        waitFor(code::isFinishing);
        WalletRechargeFailActivity fail = follow(code, WalletRechargeFailActivity.class);
        // gatewayPays is off, so the bank does not complete the charge and the balance stays 0.00.
        assertEquals("银行未完成扣款", text(fail, R.id.tv_fail_reason));
        assertEquals("0.00", call("WalletMainInfoUrl", json()).getString("amount"));

        // The failure page's button opens the way screen; choosing the first card reopens the
        // recharge screen with it.
        fail.findViewById(R.id.btn_blue).performClick();
        WalletRechargeWayActivity way = follow(fail, WalletRechargeWayActivity.class);
        ListView cards = way.findViewById(R.id.lv_bankcards);
        // The cards load asynchronously, so the adapter is awaited before the click.
        waitFor(() -> cards.getAdapter() != null);
        cards.performItemClick(null, 0, 0);
        WalletRechargeActivity again = follow(way, WalletRechargeActivity.class);
        assertEquals("中国工商银行", text(again, R.id.tv_bankcard_name));
    }

    @Test
    public void paidRechargeShowsSuccessAndCredits() {
        loginWithCard();
        StubServer.gatewayPays = true;
        WalletInputPhoneNumActivity code = payFromCard(rechargeScreen(), "100");
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        waitFor(code::isFinishing);
        WalletRechargeSuccessActivity success = follow(code, WalletRechargeSuccessActivity.class);
        // The bank name followed by the last four digits of CARD.
        assertEquals("中国工商银行0009", text(success, R.id.tv_bankcard_info));
        // The amount shows as typed, "100", without decimals.
        assertEquals("￥100", text(success, R.id.tv_recharge_money));
        success.findViewById(R.id.btn_complete).performClick();
        follow(success, WalletMainActivity.class);
        assertEquals("100.00", call("WalletMainInfoUrl", json()).getString("amount"));
    }

    @Test
    public void failedStatusPollHandsOverToTheService() {
        loginWithCard();
        StubServer.gatewayPays = true;
        WalletInputPhoneNumActivity code = payFromCard(rechargeScreen(), "100");
        // From here on, every transaction status query is refused.
        server.route(call -> {
            throw new StubServer.Refused(0, "查询失败");
        }, "/api/walletTransStatus.json");
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        waitFor(code::isFinishing);
        // With no status available, the code screen opens the handling page and starts the service
        // with the amount to confirm.
        follow(code, WalletRechargeHandleActivity.class);
        Intent service = shadowOf(code).getNextStartedService();
        assertEquals(RechargeConfimService.class.getName(), service.getComponent().getClassName());
        assertEquals("100", service.getStringExtra("rechargeMoney"));
    }

    @Test
    public void pickedCardBringsItsOwnLimit() {
        loginWithCard();
        // Binds a second card from another bank for the same user.
        call("walletBindCardSubmint", json("cardNumber", "6228481000000000009", "cardPhone", PHONE, "cardOwner", NAME, "idType", 0, "cardType", 0, "bankCode", ""));
        server.store.table("cards").get(1).put("createTime", 0L);
        WalletRechargeActivity recharge = rechargeScreen();
        recharge.findViewById(R.id.tv_wallet_title_right).performClick();
        WalletLimitMoneyActivity limits = follow(recharge, WalletLimitMoneyActivity.class);
        ListView rows = limits.findViewById(R.id.lv_bankcards_limit);
        // One limit row per bound card.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // The second card's single-payment limit is 20000.00.
        assertEquals("单笔：20000.00元", ((android.widget.TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_limit_each_time)).getText().toString());

        recharge.findViewById(R.id.rl_more_bankcard).performClick();
        // The way screen is started with the intent the recharge screen sent.
        WalletRechargeWayActivity way = start(WalletRechargeWayActivity.class, shadowOf(recharge).getNextStartedActivity());
        ListView cards = way.findViewById(R.id.lv_bankcards);
        waitFor(() -> cards.getAdapter() != null);
        cards.performItemClick(null, 1, 1);
        // Hands the way screen's result back to the recharge screen, as the system would when the
        // way screen closes.
        shadowOf(recharge).receiveResult(new Intent(recharge, WalletRechargeWayActivity.class), shadowOf(way).getResultCode(), shadowOf(way).getResultIntent());
        assertEquals("中国农业银行", text(recharge, R.id.tv_bankcard_name));
        type(recharge, R.id.et_recharge_money, "30000");
        recharge.findViewById(R.id.btn_next).performClick();
        // 30000 is above the picked card's 20000 limit.
        assertEquals("信息提示：您输入金额大于该卡本次最多充值金额，请重新输入。", text(recharge, R.id.tv_error_hint));
    }
}
