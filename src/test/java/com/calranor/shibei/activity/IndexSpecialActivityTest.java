/*
 * Opens a topic page through its static launcher, taking the intent it starts from a plain host
 * activity. It checks the title, banner and article rows the test server serves for a topic id.
 * Rows are counted through the wrapped adapter, so header rows are left out, while clicks use raw
 * list positions, which include the headers. The first test also pages past the end and reloads.
 * The second adds a topic with no banner images to the store.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static com.calranor.shibei.TestViews.pullDown;
import static com.calranor.shibei.TestViews.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.home.Homeposts;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// A topic page (专题) as the home feed opens it: title, banner, articles and their end.
public class IndexSpecialActivityTest extends ServerTestBase {

    /**
     * Any activity can host the launcher; the started intent carries the topic id into the page.
     */
    private IndexSpecialActivity open(String topicId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IndexSpecialActivity.actionStart(from, topicId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(IndexSpecialActivity.class, intent).setup().get();
    }

    /**
     * Counts articles only, leaving out header rows.
     */
    private static int count(ListView rows) {
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void topicShowsItsBannerAndArticlesToTheEnd() {
        IndexSpecialActivity topic = open("special1");
        PullToRefreshListView list = topic.findViewById(R.id.index_list_activity);
        ListView rows = list.getRefreshableView();
        waitFor(() -> count(rows) == 3);
        assertEquals("年末理财专题", ((TextView) topic.findViewById(R.id.tv_header_title)).getText().toString());
        // Position getHeaderViewsCount() is the first article, news3; the position just before it
        // is a header, whose click starts nothing.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertEquals("news3", started(topic, IndexDetailActivity.class).getStringExtra("newsId"));
        rows.performItemClick(null, rows.getHeaderViewsCount() - 1, 0);
        assertNull(shadowOf(topic).getNextStartedActivity());
        ViewPager banner = topic.findViewById(R.id.index_viewpager_activity);
        assertEquals(2, banner.getAdapter().getCount());
        // The second banner page opens news1.
        banner.getChildAt(1).performClick();
        assertEquals("news1", started(topic, IndexDetailActivity.class).getStringExtra("newsId"));

        pullUp(list);
        waitFor(() -> "已经没有更多数据了，请稍候再加载！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isRefreshing());
        assertEquals(3, count(rows));

        // a reload shows the banner pages it built, not those of the first load
        View before = banner.getChildAt(0);
        pullDown(list);
        waitFor(() -> !list.isRefreshing());
        // After the reload the pager still holds two children, and neither may be the first page
        // kept from before.
        assertEquals(2, banner.getChildCount());
        assertNotSame(before, banner.getChildAt(0));
        assertNotSame(before, banner.getChildAt(1));
    }

    @Test
    public void topicWithoutBannerOpensTheRowTapped() {
        // special3 has an empty banners array and lists news4 before news1, and the rows follow
        // that newsIds order.
        server.store.table("specials").add(JSON.parseObject(
                "{topicId:'special3',title:'无图专题',banners:[],newsIds:['news4','news1'],postTime:1}"));
        IndexSpecialActivity topic = open("special3");
        ListView rows = ((PullToRefreshListView) topic.findViewById(R.id.index_list_activity)).getRefreshableView();
        waitFor(() -> count(rows) == 2);
        // Without a banner, position 1 is already the first article and position 2 the second, so
        // one header row still precedes them.
        rows.performItemClick(null, 1, 0);
        assertEquals("news4", started(topic, IndexDetailActivity.class).getStringExtra("newsId"));
        rows.performItemClick(null, 2, 0);
        assertEquals("news1", started(topic, IndexDetailActivity.class).getStringExtra("newsId"));
    }
}
