/*
 * Builds one shared scenario in packetsGivenAndClaimed and reads it back through the give-out
 * list, the packet detail screens and the receive list. The sender publishes an activity and pays
 * for a promotion packet of count 5 and amount 10. The sender also pays a 5.00 chat packet to the
 * claimer. The claimer then shares the activity and claims the chat packet. The two credential
 * pairs are kept in fields so use can switch between the users. tapRow opens a row's detail screen
 * from the list. The statistics tests switch the promotion detail to its statistics panel, one of
 * them against a canned server response.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.GiveOutWalletInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

// Red packets given out and received: the lists with their totals, a chat packet's claims, and a
// promotion packet's claims with its share statistics.
public class WalletGiveOutActivityTest extends WalletTestBase {
    /**
     * Each array holds a user id and an access token, the shape use takes; sender is read from
     * prefs after loginWithCard.
     */
    private String[] sender, claimer;
    private String activityId;

    /** The sender pays a promotion packet and a chat packet from the balance; the claimer shares and claims. */
    private void packetsGivenAndClaimed() {
        // The claimer account must exist before the chat packet names claimer[0] as its receiver.
        claimer = signUp("13900002222");
        loginWithCard();
        recharge("100");
        sender = new String[] {prefs.getUserId(), prefs.getAccessToken()};
        long now = System.currentTimeMillis();
        activityId = call("publishActivityServiceUrl", json("title", "理财沙龙", "startTime", now - 1000, "endTime", now + 86400_000L)).getString("activityId");
        // reType 1 with count 5 and amount 10 makes the promotion packet; its returned transId is
        // paid with PAY on the next line.
        String promo = call("walletSendPupPwd", json("activityId", activityId, "reType", 1, "count", 5, "amount", 10, "comment", "", "transFromType", 0, "transFromRefId", "")).getString("transId");
        call("WalletRechargePayUrl", json("transId", promo, "payPasswd", PAY));
        server.store.table("packets").get(0).put("createTime", now - 60_000); // given out before the chat packet
        com.alibaba.fastjson.JSONObject chat = call("chatSingleWalletUrl", json("comment", "你好", "transFromType", 0, "amount", 5, "transFromRefId", "", "receiveUserId", claimer[0]));
        call("WalletRechargePayUrl", json("transId", chat.getString("transId"), "payPasswd", PAY));
        use(claimer);
        // This single QQ share is the one the statistics tests count as 总计:1次.
        call("walletshareSuccess", json("activityId", activityId, "shareSource", "QQ"));
        call("chatWalletGetUrl", json("reId", chat.getString("reId")));
        use(sender);
    }

    private static <T extends android.app.Activity> T tapRow(WalletGiveOutActivity out, int row, Class<T> type) {
        PullToRefreshListView list = out.findViewById(R.id.plv_wallet_out);
        // The list view puts a header row ahead of the data, so data row n sits at position n + 1.
        list.getRefreshableView().performItemClick(null, row + 1, 0);
        return start(type, shadowOf(out).getNextStartedActivity());
    }

    @Test
    public void givenAndReceivedPacketsAreListedWithTheirClaims() {
        packetsGivenAndClaimed();
        WalletGiveOutActivity out = start(WalletGiveOutActivity.class);
        // Two packets were given out, and 10 + 5 gives the 15.00 total.
        waitFor(() -> text(out, R.id.tv_wallet_count).equals("2个"));
        assertEquals("15.00元", text(out, R.id.tv_wallet_money));
        // Row 0 is the chat packet, because the promotion packet was backdated a minute and the
        // newer packet lists first.
        WalletDetailSendWalletActivity chat = tapRow(out, 0, WalletDetailSendWalletActivity.class);
        waitFor(() -> text(chat, R.id.tv_wallet_count).equals("一个红包共5.00元"));
        assertEquals("你好", text(chat, R.id.tv_leave_msg));
        assertEquals(1, ((ListView) chat.findViewById(R.id.plv_wallet_receive)).getAdapter().getCount());
        WalletPopularizeDetailActivity promo = tapRow(out, 1, WalletPopularizeDetailActivity.class);
        waitFor(() -> text(promo, R.id.tv_count_had_all).equals("1/5个"));
        // The promotion packet shows 1 of 5 claimed and 8.00 of 10.00, a 2.00 claim that the
        // claimer's receive totals below also reflect.
        assertEquals("8.00/10.00元", text(promo, R.id.tv_money_had_all));
        assertEquals(1, rows(promo.findViewById(R.id.plv_wallet_popularize)).getCount());
        // actionStart gets the packet's reId from the info extra, and the screen it starts must
        // load the same counts from the id alone.
        WalletPopularizeDetailActivity.actionStart(promo, ((GiveOutWalletInfo) promo.getIntent().getSerializableExtra("info")).getReId());
        WalletPopularizeDetailActivity byId = start(WalletPopularizeDetailActivity.class, shadowOf(promo).getNextStartedActivity());
        waitFor(() -> text(byId, R.id.tv_count_had_all).equals("1/5个"));

        use(claimer);
        WalletReceiveActivity received = start(WalletReceiveActivity.class);
        waitFor(() -> text(received, R.id.tv_wallet_count).equals("2个"));
        // The claimer received the 5.00 chat packet and 2.00 from the promotion packet: 7.00 over
        // two rows.
        assertEquals("7.00元", text(received, R.id.tv_wallet_money));
        assertEquals(2, rows(received.findViewById(R.id.plv_wallet_receive)).getCount());
    }

    @Test
    public void shareStatisticsShowByChannelAndByHourOfADay() {
        packetsGivenAndClaimed();
        WalletGiveOutActivity out = start(WalletGiveOutActivity.class);
        waitFor(() -> text(out, R.id.tv_wallet_count).equals("2个"));
        WalletPopularizeDetailActivity promo = tapRow(out, 1, WalletPopularizeDetailActivity.class);
        // The first radio button switches to the statistics panel and hides the packet-list panel.
        promo.findViewById(R.id.index_optional_radiobutton1).performClick();
        waitFor(() -> text(promo, R.id.tv_zongji_num).equals("(总计:1次)"));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.ll_tongji).getVisibility());
        assertEquals(View.GONE, promo.findViewById(R.id.ll_hongbao).getVisibility());
        LineChart line = promo.findViewById(R.id.hongbao_linechart);
        // The chart's data object is kept so the later date pick can be seen as a new instance,
        // compared by reference.
        Object days = line.getData();
        assertNotNull(days);
        promo.findViewById(R.id.ll_quanbu).performClick();
        // The date chooser is a popup window, reached through the application shadow rather than
        // through the activity's views.
        ListView dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_hongbao_tongjie_time);
        dates.performItemClick(null, 0, 0);
        waitFor(() -> line.getData() != days);
        assertNotSame(days, line.getData());
    }

    @Test
    public void statisticsWithoutDaysHideTheLineChartNotThePie() {
        packetsGivenAndClaimed();
        // Requests to the share-statistics path get one QQ share with empty day arrays, leaving
        // nothing to plot per day.
        server.route(call -> {
            com.alibaba.fastjson.JSONObject none = json("friend", "0", "qq", "1", "weixin", "0", "weibo", "0");
            return json("total", json("num", none, "percent", json("friend", "0", "qq", "100", "weixin", "0", "weibo", "0")),
                    "dayChart", json("date", new int[0], "friend", new int[0], "qq", new int[0], "weixin", new int[0], "weibo", new int[0]));
        }, "/reShareStat/reShareStatMain.json");
        WalletGiveOutActivity out = start(WalletGiveOutActivity.class);
        waitFor(() -> text(out, R.id.tv_wallet_count).equals("2个"));
        WalletPopularizeDetailActivity promo = tapRow(out, 1, WalletPopularizeDetailActivity.class);
        promo.findViewById(R.id.index_optional_radiobutton1).performClick();
        waitFor(() -> text(promo, R.id.tv_zongji_num).equals("(总计:1次)"));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.hongbao_bili).getVisibility());
        // With no days, the line chart is made invisible, keeping its space, while the percentage
        // pie stays visible.
        assertEquals(View.INVISIBLE, promo.findViewById(R.id.hongbao_linechart).getVisibility());
    }
}
