/*
 * Checks the market overview reached from the home tab's shortcut. open clicks that shortcut and
 * waits for the current-yield tile to exist. The tile text, its background colour and the hot list
 * are compared with the reply the app saved in ShareUtils, so the checks follow whatever the
 * server returned. shown reads DataSet's private visible field by reflection to tell whether a
 * chart series is drawn. The second test stops the server before opening so that the retry panel
 * appears.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.HomeKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.share.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

// Today's market (整体行情), reached from the home tab's 行情 shortcut.
public class TodayMerketFragmentTest extends ServerTestBase {

    private static boolean shown(LineChart chart, int series) throws Exception {
        // The field is declared on DataSet itself, so it is looked up there and made accessible;
        // the result is the flag of the series at the given index in the chart's line data.
        Field visible = DataSet.class.getDeclaredField("visible");
        visible.setAccessible(true);
        return (Boolean) visible.get(chart.getLineData().getDataSetByIndex(series));
    }

    private IndexActivity open() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_lin_date_price).performClick();
        waitFor(() -> index.findViewById(R.id.tv_net_huoqi_yield) != null);
        return index;
    }

    @Test
    public void tilesChartsTabsAndHotProducts() throws Exception {
        IndexActivity index = open();
        TextView current = index.findViewById(R.id.tv_net_huoqi_yield);
        // The trailing percent sign means the reply has been applied, so the saved reply read next
        // is the one on screen.
        waitFor(() -> current.getText().toString().endsWith("%"));
        JSONObject reply = JSON.parseObject(new ShareUtils(index).getSHIBEI_TODAY_MARKET_INDEX());
        assertEquals(reply.getJSONArray("overall").getString(0) + "%", current.getText().toString());
        String flag = reply.getJSONArray("flag").getString(0);
        int colour = ((ColorDrawable) index.findViewById(R.id.rl_net_huoqi).getBackground()).getColor();
        // flag "1" maps to one colour, "-1" to another and anything else to a third; for example
        // flag "0" expects #F57A24.
        assertEquals(Color.parseColor("1".equals(flag) ? "#FC2E43" : "-1".equals(flag) ? "#32B16C" : "#F57A24"), colour);

        LineChart week = index.findViewById(R.id.lc_7_yield_zoushi);
        LineChart month = index.findViewById(R.id.lc_30_yield_zoushi);
        assertTrue(shown(week, 0) && shown(month, 0));
        // The checkbox hides the current-yield series in both charts at once.
        index.findViewById(R.id.cb_net_current).performClick();
        assertFalse(shown(week, 0) || shown(month, 0));
        // Switching to the 30-day view shows the month chart and hides the week chart.
        index.findViewById(R.id.tv_thirty).performClick();
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.GONE, week.getVisibility());

        ListView hot = index.findViewById(R.id.lv_new_hot_rank);
        // The hot list must have 5 items, and tapping the first must start the product page with
        // the first hot entry's postId as creditdetailId.
        assertEquals(5, hot.getAdapter().getCount());
        hot.performItemClick(null, 0, 0);
        assertEquals(reply.getJSONArray("hot").getJSONObject(0).getString("postId"),
                started(index, NetloanProductActivity.class).getStringExtra("creditdetailId"));

        // This tile must move the view pager to page index 4.
        index.findViewById(R.id.rl_baby).performClick();
        assertEquals(4, ((ViewPager) index.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void failureWithoutCacheShowsTheRetryPanel() {
        server.stop();
        IndexActivity index = open();
        // The parent of the pull-to-refresh view is the market page, so the retry panel is looked
        // up inside that page and not across the whole activity.
        View market = (View) index.findViewById(R.id.pull_to_refresh_today).getParent();
        waitFor(() -> market.findViewById(R.id.net_fail).isShown());
        // With no reply and no cache, the list is hidden while the retry panel shows.
        assertEquals(View.GONE, market.findViewById(R.id.pull_to_refresh_today).getVisibility());
    }
}
