/*
 * Seeds 45 yields for product baby2 in the server store and opens YieldHistoryActivity with that
 * postId. It checks that the list grows to 20 rows on load, to 40 after one pull-up and to 45
 * after a second, with the newest value on top.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

// A baby fund's yield history, the fund's own: 20 days a page, each pull the next page, until the first day.
public class YieldHistoryActivityTest extends ServerTestBase {

    @Test
    public void pagesThroughTheHistoryToItsEnd() {
        JSONArray yields = new JSONArray();
        for (int i = 0; i < 45; i++) {
            // Float division gives 2.00 for i = 0 up to 2.44 for i = 44. The row checks below
            // expect 2.44% at the top and 2.00% at row 44, so the screen lists the array back to
            // front.
            yields.add(2 + i / 100f);
        }
        server.store.find("products", "postId", "baby2").put("yields", yields);
        Intent intent = new Intent().putExtra("postId", "baby2");
        YieldHistoryActivity activity = Robolectric.buildActivity(YieldHistoryActivity.class, intent).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.yieldHistoryListView);
        ListView list = pull.getRefreshableView();
        waitFor(() -> rows(list).size() == 20);
        assertTrue(rows(list).get(0).endsWith("|2.44%|"));
        TestViews.pullUp(pull);
        waitFor(() -> rows(list).size() == 40);
        TestViews.pullUp(pull);
        waitFor(() -> rows(list).size() == 45);
        assertTrue(rows(list).get(44).endsWith("|2.00%|"));
    }
}
