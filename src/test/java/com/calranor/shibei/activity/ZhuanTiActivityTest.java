/*
 * Builds ZhuanTiActivity with an empty intent and checks its ViewPager of topics: two tabs, the
 * first titled from server data, three articles on the first page and two on the second. A tap on
 * a second-page row starts IndexDetailActivity with newsId news2. With the server stopped, the
 * retry button shows instead and the data panel is gone.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

// Hot topics (热点专题): one tab per topic, each page with its own articles; nothing in the app
// starts this screen, so it is started by its intent.
public class ZhuanTiActivityTest extends ServerTestBase {

    /**
     * Each pager page holds a PullToRefreshListView, and its inner ListView carries the rows.
     */
    private static ListView page(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.index_list_activity)).getRefreshableView();
    }

    /**
     * Unwraps the HeaderViewListAdapter so the count covers data rows only, not header or footer
     * views.
     */
    private static int count(ListView rows) {
        return ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void eachTopicTabShowsItsArticles() {
        ZhuanTiActivity screen = Robolectric.buildActivity(ZhuanTiActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.vp_pager);
        // Topics come from the server after setup, so the adapter and the first page view are
        // awaited before use.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("年末理财专题", pager.getAdapter().getPageTitle(0));
        ListView first = page(pager.getChildAt(0));
        waitFor(() -> count(first) == 3);

        pager.setCurrentItem(1);
        waitFor(() -> pager.getChildCount() == 2 && count(page(pager.getChildAt(1))) == 2);
        ListView second = page(pager.getChildAt(1));
        // ListView positions count header views first, so getHeaderViewsCount() is the first data
        // row.
        second.performItemClick(null, second.getHeaderViewsCount(), 0);
        assertEquals("news2", started(screen, IndexDetailActivity.class).getStringExtra("newsId"));
    }

    @Test
    public void failureShowsTheRetryPanel() {
        server.stop();
        ZhuanTiActivity screen = Robolectric.buildActivity(ZhuanTiActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.btn_check_net).isShown());
        assertTrue(screen.findViewById(R.id.ll_datashow).getVisibility() == View.GONE);
    }
}
