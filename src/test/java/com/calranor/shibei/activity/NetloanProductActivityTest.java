/*
 * Drives NetloanProductActivity under Robolectric against the test server that ServerTestBase
 * supplies. Each test starts the screen the way the app does, through actionStart, and builds the
 * activity from the intent that call queues. It then waits for the server's product data to reach
 * the views before it checks text, clicks and visibility. One test replaces the product route so
 * that the response cannot be parsed and the screen has to fall back to its retry view.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.custom.view.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The net-loan product page for a bid (4), a current (11) and a deposit (12) product.
public class NetloanProductActivityTest extends ServerTestBase {

    /**
     * Returns a product screen only after its data has arrived, since waitFor blocks until
     * product_title reads the expected title.
     */
    private static NetloanProductActivity open(String id, int type, String title) {
        Application app = RuntimeEnvironment.getApplication();
        NetloanProductActivity.actionStart(app, id, type);
        // actionStart is given the application as its context, so the intent it starts is recorded
        // on the application's shadow and not on any activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        NetloanProductActivity activity = Robolectric.buildActivity(NetloanProductActivity.class, intent).setup().get();
        TextView shown = activity.findViewById(R.id.product_title);
        waitFor(() -> title.equals(shown.getText().toString()));
        return activity;
    }

    @Test
    public void eachKindShowsItsProductAndLeadsToItsPlatform() {
        // The current product is only checked for loading its title; the deposit and bid screens
        // are kept for the checks that follow.
        open("cur1", 11, "稳盈宝活期");
        NetloanProductActivity deposit = open("dep1", 12, "稳盈月月盈定存-6个月");
        assertEquals("9.0%", ((TextView) deposit.findViewById(R.id.product_yield_yearTxt)).getText().toString());
        NetloanProductActivity bid = open("bid1", 4, "车贷宝A-1208期");
        assertEquals("国信财富", ((TextView) bid.findViewById(R.id.tv_yield_lable1)).getText().toString());
        assertEquals("2", ((TextView) bid.findViewById(R.id.tv_yield_rank2)).getText().toString());
        // Tapping the platform logo must start NetloanPlatformActivity with the platform id from
        // bid1's data, "plat1", under the extra netCreditPlatformId.
        bid.findViewById(R.id.netloan_logo).performClick();
        Intent platform = shadowOf(bid).getNextStartedActivity();
        assertEquals(NetloanPlatformActivity.class.getName(), platform.getComponent().getClassName());
        assertEquals("plat1", platform.getStringExtra("netCreditPlatformId"));
        // The platform has an app, so buying offers to download it.
        bid.findViewById(R.id.btn_invest).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unreadableProductShowsTheRetryView() {
        // Every request to /api/netLoanUrl.json now gets a commentsCounts that is not a number, so
        // binding the product fails.
        server.route(call -> JSON.parseObject("{\"commentsCounts\":\"many\"}"), "/api/netLoanUrl.json");
        Application app = RuntimeEnvironment.getApplication();
        NetloanProductActivity.actionStart(app, "bid1", 4);
        // open() is not used here because no title ever appears; the wait is on the net_fail view
        // instead.
        NetloanProductActivity bid = Robolectric.buildActivity(NetloanProductActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> bid.findViewById(R.id.net_fail).getVisibility() == View.VISIBLE);
        assertEquals("数据解析出错！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yieldCompareButtonsSwitchTheComparison() {
        NetloanProductActivity bid = open("bid2", 4, "企业周转贷B-0930期");
        View compare = bid.findViewById(R.id.yield_compareContent);
        // The first click hides yield_compareContent and the second shows it again, so the
        // comparison starts out visible.
        bid.findViewById(R.id.yield_compareTitle).performClick();
        assertEquals(View.GONE, compare.getVisibility());
        bid.findViewById(R.id.yield_compareTitle).performClick();
        assertEquals(View.VISIBLE, compare.getVisibility());
        View bars = bid.findViewById(R.id.netLoanProduct_horizontal_bar_chart);
        // yield_btn hides the horizontal bar chart and yield_compare_btn brings it back.
        bid.findViewById(R.id.yield_btn).performClick();
        assertEquals(View.GONE, bars.getVisibility());
        bid.findViewById(R.id.yield_compare_btn).performClick();
        assertEquals(View.VISIBLE, bars.getVisibility());
    }
}
