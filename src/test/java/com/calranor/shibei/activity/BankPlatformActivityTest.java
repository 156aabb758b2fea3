/*
 * Adds a second product to bank1 in the store, opens the bank page, and checks how each filter
 * popup narrows its two products. Choices add up: the period set after the earnings-mode filter
 * stays in force when earnings mode goes back to any.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;


// The bank page: its products, narrowed by the earnings-mode, period and expected-yield popups.
public class BankPlatformActivityTest extends ServerTestBase {

    @Test
    public void filtersNarrowTheBanksProducts() {
        // A principal-guaranteed fixed-income product with a 12-month cycle and a 3.8 yield, so
        // the guaranteed filter keeps it and the 4-6 month period drops it.
        server.store.table("products").add(JSONObject.parseObject("{\"postId\":\"bank1p2\",\"postType\":6,"
                + "\"platformId\":\"bank1\",\"content\":\"招银季季盈\",\"earningsMode\":\"保本固定收益\","
                + "\"investmentCycle\":12,\"investmentUnit\":\"个月\",\"yields\":[3.8],\"createTime\":1}"));
        Intent intent = new Intent().putExtra("bankId", "bank1");
        BankPlatformActivity activity = Robolectric.buildActivity(BankPlatformActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.bankProductListView)).getRefreshableView();
        waitFor(() -> rows(list).size() == 2);
        assertEquals("招商银行", ((TextView) activity.findViewById(R.id.title_bar_txt)).getText().toString());

        TestViews.choose(activity.findViewById(R.id.yield_kindBtn), 1); // 保本
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("招银季季盈"));
        TestViews.choose(activity.findViewById(R.id.invest_periodBtn), 3); // 4-6 个月
        waitFor(() -> rows(list).isEmpty());
        // Earnings mode goes back to any while the 4-6 month period stays, so only the other
        // product returns.
        TestViews.choose(activity.findViewById(R.id.yield_kindBtn), 0); // 不限
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("招银日日金"));
        // The 5%-8% expected-yield range removes that last product as well.
        TestViews.choose(activity.findViewById(R.id.expect_rateBtn), 2); // 5%-8%
        waitFor(() -> rows(list).isEmpty());
    }
}
