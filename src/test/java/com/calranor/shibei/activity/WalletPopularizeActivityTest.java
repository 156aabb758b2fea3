/*
 * Walks a promotion packet for an activity the user published. It goes from the offer screen to
 * the form, through the form's count and amount checks, and on to the payment-way screen. Payment
 * is then either by pay password against the balance or by card, confirmed with the SMS code. A
 * card payment the gateway does not complete leaves the packet unpaid, and a new form offers it
 * again with its amounts filled in. activityWithBalance must run first, since it signs up, funds
 * the balance and sets activityId.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.calranor.shibei.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// A promotion packet for one's own activity: the offer after publishing, the form and its checks,
// paying from the balance with the pay password, or from a card with the bank's SMS code.
public class WalletPopularizeActivityTest extends WalletTestBase {
    /**
     * The published activity's id, set by activityWithBalance.
     */
    private String activityId;

    private void activityWithBalance() {
        loginWithCard();
        recharge("100");
        long now = System.currentTimeMillis();
        // Starts a second ago and ends a day later (86400_000 ms), so the activity is running when
        // the packet is made.
        activityId = call("publishActivityServiceUrl", json("title", "理财沙龙", "startTime", now - 1000, "endTime", now + 86400_000L, "content", "来聊理财")).getString("activityId");
    }

    /**
     * Clicks the view and starts whatever activity it opened, resolving the class from the intent.
     */
    private static Activity opens(Activity from, int id) {
        from.findViewById(id).performClick();
        return opened(from);
    }

    /** Submits the form and picks the bound card to pay with; returns the SMS code screen. */
    private WalletInputPhoneNumActivity payByCard(WalletPopularizeActivity form) {
        // Submitting the form opens the payment-way screen.
        Activity way = opens(form, R.id.btn_putmoneyin_wallet);
        ((ListView) way.findViewById(R.id.lv_bankcards)).performItemClick(null, 0, 0);
        // Choosing the first bound card opens the SMS code screen.
        waitFor(() -> shadowOf(way).peekNextStartedActivity() != null);
        WalletInputPhoneNumActivity code = start(WalletInputPhoneNumActivity.class, shadowOf(way).getNextStartedActivity());
        // The code is the last SMS the server sent to PHONE.
        type(code, R.id.et_verify_code, server.store.lastSms(PHONE));
        code.findViewById(R.id.btn_next).performClick();
        return code;
    }

    @Test
    public void offerAfterPublishingLeadsToAPacketPaidFromTheBalance() {
        activityWithBalance();
        // The extras name the published activity and its title for the offer screen.
        WalletPopSendActivity offer = start(WalletPopSendActivity.class, new Intent().putExtra("checkedActivityId", activityId).putExtra("popName", "理财沙龙"));
        assertTrue(text(opens(offer, R.id.tv_wallet_title_right), R.id.tv_rule).startsWith("活动推广红包规则"));
        WalletPopularizeActivity form = (WalletPopularizeActivity) opens(offer, R.id.btn_pop_need_send);
        waitFor(() -> text(form, R.id.ms_content).equals("理财沙龙"));
        form.findViewById(R.id.rb_normal_wallet).performClick();
        // "05" has a leading zero and is refused by toast.
        type(form, R.id.et_normal_count, "05");
        type(form, R.id.et_normal_single_money, "2");
        form.findViewById(R.id.btn_putmoneyin_wallet).performClick();
        assertEquals("请输入正确的红包个数", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_normal_count, "5");
        // 5 packets of 2 make the shown total ￥10.00.
        assertEquals("￥10.00", text(form, R.id.tv_wallet_money_size));
        Activity way = opens(form, R.id.btn_putmoneyin_wallet);
        // The 100 comes from activityWithBalance's recharge.
        assertEquals("钱包余额100.00元", text(way, R.id.tv_bank_info));
        // rl_close chooses the balance and opens the pay password screen.
        Activity pay = opens(way, R.id.rl_close);
        assertEquals("￥10.00", text(pay, R.id.tv_money_size));
        typePassword(pay, R.id.gridpswd_view, "000000");
        waitFor(() -> text(pay, R.id.tv_pay_error_hint).equals("支付密码输入错误，还可以输入4次"));
        typePassword(pay, R.id.gridpswd_view, PAY);
        waitFor(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // A balance payment leads to PersonalActivityActivity and closes the form as well.
        assertEquals(PersonalActivityActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertEquals(1, server.store.table("packets").get(0).getIntValue("status"));
        // 100.00 minus the 10.00 packet leaves 90.00.
        assertEquals("90.00", call("WalletMainInfoUrl", json()).getString("amount"));
    }

    @Test
    public void cardPaidPacketNeedsTheBanksCodeAndAnUnpaidOneCanBeTakenUpAgain() {
        activityWithBalance();
        WalletPopularizeActivity form = start(WalletPopularizeActivity.class);
        // Started without extras, the form shows its placeholder until an activity is chosen.
        waitFor(() -> text(form, R.id.ms_content).equals("-请选择一个活动-"));
        form.findViewById(R.id.ms_content).performClick();
        // The activity list is shown in a popup window, so it is reached through the latest popup.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        choices.performItemClick(null, 0, 0);
        assertEquals("理财沙龙", text(form, R.id.ms_content));
        type(form, R.id.et_luck_total_money, ".5");
        // The total shows as typed: ".5" becomes "￥0.5", with no padding to two decimals.
        assertEquals("￥0.5", text(form, R.id.tv_wallet_money_size));
        type(form, R.id.et_luck_count, "4");
        type(form, R.id.et_luck_total_money, "10");
        type(form, R.id.et_luck_min_money, "1");
        type(form, R.id.et_luck_max_money, "2");
        form.findViewById(R.id.btn_putmoneyin_wallet).performClick();
        // The average is 10 / 4 = 2.50, so a maximum of 2 is refused; the 4 typed next is above
        // it.
        assertEquals("最大值必须大于平均值：2.50元", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_luck_max_money, "4");
        payByCard(form);
        // recharge turned gatewayPays off again, so the bank does not complete the charge and the
        // packet stays unpaid.
        waitFor(() -> "红包发送失败：银行未完成扣款".equals(ShadowToast.getTextOfLatestToast()));

        WalletPopularizeActivity again = start(WalletPopularizeActivity.class);
        waitFor(() -> text(again, R.id.ms_content).equals("-请选择一个活动-"));
        again.findViewById(R.id.ms_content).performClick();
        ListView unpaid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        // The unpaid packet is listed under its activity's title with an unpaid mark.
        assertEquals("理财沙龙(未支付)", unpaid.getAdapter().getItem(0));
        unpaid.performItemClick(null, 0, 0);
        // Choosing it refills the saved count of 4 and the total asynchronously, so the count is
        // awaited.
        waitFor(() -> text(again, R.id.et_luck_count).equals("4"));
        assertEquals("￥10.00", text(again, R.id.tv_wallet_money_size));
        // The gateway completes the charge this time.
        StubServer.gatewayPays = true;
        WalletInputPhoneNumActivity paid = payByCard(again);
        waitFor(paid::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The first stored packet is now marked 1, as the balance payment marks it.
        assertEquals(1, server.store.table("packets").get(0).getIntValue("status"));
    }
}
