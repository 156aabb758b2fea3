/*
 * Seeds the fake server store with hot activities, opens the list the way the home tab does, and
 * pages it with pull-up gestures while waiting on the adapter counts. The pull-to-refresh list
 * adds header and footer rows, so each check compares against ten or twelve data rows plus those.
 * A second test leaves the store empty and waits for the no-news toast.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static com.calranor.shibei.TestViews.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// Hot activities from the home tab: the list, its pages and its end, and a row's detail.
public class IndexActivityActivityTest extends ServerTestBase {

    /**
     * Builds the main screen, clicks its activity entry, and builds the list screen from the
     * intent that click started, so the list gets the same extras the app passes.
     */
    private IndexActivityActivity open() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_lin_activity).performClick();
        return Robolectric.buildActivity(IndexActivityActivity.class, started(index, IndexActivityActivity.class)).setup().get();
    }

    @Test
    public void activitiesPageToTheirEndAndOpen() {
        String host = HomeKit.user(server.store, "13800003333", "主办方").getString("userId");
        long now = System.currentTimeMillis();
        // Makes twelve posts with postType 3, status 1 and isToTrends 1, each running from a day
        // before now to a day after. Times of now - i make a0 the newest and a11 the oldest.
        for (int i = 0; i < 12; i++) {
            JSONObject a = HomeKit.post(server.store, "a" + i, host, "理财沙龙" + i, now - i);
            a.put("postType", 3);
            a.put("status", 1);
            a.put("isToTrends", 1);
            a.put("startTime", now - 86400000L);
            a.put("endTime", now + 86400000L);
        }
        IndexActivityActivity screen = open();
        PullToRefreshListView list = screen.findViewById(R.id.index_list_activity);
        ListView rows = list.getRefreshableView();
        ListAdapter adapter = rows.getAdapter();
        // The first load is expected to hold ten data rows; one pull-up brings the last two, for
        // twelve.
        waitFor(() -> adapter.getCount() == 10 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        pullUp(list);
        waitFor(() -> adapter.getCount() == 12 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        assertFalse(list.isRefreshing());

        // past the end: the server says there is no more, and the list stops refreshing
        pullUp(list);
        waitFor(() -> "已经没有更多数据了，请稍候再加载！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isRefreshing());

        // Position 1 is expected to be the newest row, a0, whose id goes out as activityId.
        rows.performItemClick(null, 1, 1);
        assertEquals("a0", started(screen, DynamicActivityDetailActivity.class).getStringExtra("activityId"));
        screen.findViewById(R.id.settingBtn).performClick();
        started(screen, PersonalActivityActivity.class);
    }

    @Test
    public void noActivitiesSaysSo() {
        open();
        waitFor(() -> "已经没有最新动态了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
