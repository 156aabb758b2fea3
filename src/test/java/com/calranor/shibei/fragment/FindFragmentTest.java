/*
 * Seeds posts of set ages, opens IndexActivity's Find tab and checks its three pager pages. A
 * half-day-old post is on the first page only, a five-day-old one is added on the second, and a
 * twenty-day-old one on the third. With a login, following one row's author marks every row of
 * that author. Deleting one's own post after the confirm dialog removes it from the list and the
 * store.
 */
package com.calranor.shibei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// The Find tab (发现): today's, this week's and this month's posts, and its rows' follow and delete.
public class FindFragmentTest extends ServerTestBase {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY = 86400000L;
    private ViewPager pages;

    /**
     * The post's time is now minus age, so age sets how old the post is when the tab loads.
     */
    private void post(String id, String userId, long age) {
        HomeKit.post(server.store, id, userId, null, System.currentTimeMillis() - age);
    }

    /**
     * The pager exists only after the tab tap takes effect, so it is awaited and then kept in
     * pages for rows().
     */
    private IndexActivity open() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_tab_find).performClick();
        waitFor(() -> index.findViewById(R.id.vp_contain) != null);
        pages = index.findViewById(R.id.vp_contain);
        return index;
    }

    /**
     * Fetches the page's fragment from the FragAdapter and unwraps its list's
     * HeaderViewListAdapter, so counts and positions skip header views.
     */
    private ListAdapter rows(int page) {
        Fragment f = (Fragment) ((FindFragment.FragAdapter) pages.getAdapter()).getItem(page);
        ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.dynamicListView)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private PersonalCollectListEntity row(int page, int i) {
        return (PersonalCollectListEntity) rows(page).getItem(i);
    }

    @Test
    public void todayWeekAndMonthEachListTheirPosts() {
        String author = HomeKit.user(server.store, "13800001212", "作者").getString("userId");
        post("d1", author, DAY / 2);
        post("d5", author, 5 * DAY);
        post("d20", author, 20 * DAY);
        IndexActivity index = open();
        waitFor(() -> pages.getAdapter() != null && rows(0).getCount() == 1);
        assertEquals("d1", row(0, 0).getPostId());

        index.findViewById(R.id.dynamic_center_radiobutton).performClick();
        assertEquals(1, pages.getCurrentItem());
        waitFor(() -> rows(1).getCount() == 2);
        index.findViewById(R.id.dynamic_right_radiobutton).performClick();
        waitFor(() -> rows(2).getCount() == 3);
        // Ages of 0.5, 5 and 20 days put d20 last, so the month page lists posts newest first.
        assertEquals("d20", row(2, 2).getPostId());
    }

    @Test
    public void followMarksTheAuthorsPostsAndOwnPostIsDeleted() {
        String other = HomeKit.user(server.store, "13800001313", "别人").getString("userId");
        String me = HomeKit.user(server.store, "13800001414", "我").getString("userId");
        // Ages of 1, 2 and 3 seconds order the rows o1, o2, m1, so my own post m1 is row 2.
        post("o1", other, 1000);
        post("o2", other, 2000);
        post("m1", me, 3000);
        HomeKit.login("13800001414");
        open();
        waitFor(() -> pages.getAdapter() != null && rows(0).getCount() == 3);
        ListView list = ((PullToRefreshListView) ((Fragment) ((FindFragment.FragAdapter) pages.getAdapter()).getItem(0))
                .getView().findViewById(R.id.dynamicListView)).getRefreshableView();

        // Following the author of row 0 must mark row 1 too, since both posts are by that user,
        // while my own row keeps isFocus 3.
        rows(0).getView(0, null, list).findViewById(R.id.btn_attentionState).performClick();
        waitFor(() -> row(0, 0).getIsFocus() == 1 && row(0, 1).getIsFocus() == 1);
        assertEquals(3, row(0, 2).getIsFocus());

        View mine = rows(0).getView(2, null, list);
        mine.findViewById(R.id.btn_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> rows(0).getCount() == 2);
        assertNull(server.store.find("posts", "postId", "m1"));
    }
}
