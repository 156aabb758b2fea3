/*
 * Signs a user in, opens the circle directory and checks the first class page. It covers the
 * page's circles, following one from its row, opening it, and the end-of-data toast after a pull
 * up. The pager's adapter is set only after loading, so the test waits for it and then idles the
 * main looper before reading the first page.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// The circle directory: a page of circles per class, follow from the list, open a circle.
public class CircleAddActivityTest extends ServerTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void directoryShowsTheCirclesOfAClassAndFollows() {
        FeedData.login(server.store, "13800000001", "我");
        CircleAddActivity add = Robolectric.buildActivity(CircleAddActivity.class).setup().get();
        ViewPager pager = add.findViewById(R.id.vp_circle_content);
        waitFor(() -> pager.getAdapter() != null);
        // Idling runs the queued main-thread work, so the pager has built its first page before
        // getChildAt(0).
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView page = pager.getChildAt(0).findViewById(R.id.plv_circle_list);
        ListView circles = page.getRefreshableView();
        waitFor(() -> circles.getAdapter() != null && circles.getAdapter().getCount() > 2);
        // Subtracting 2 leaves out the list's two extra views.
        assertEquals(2, circles.getAdapter().getCount() - 2); // class 理财 holds two circles
        // Position 1 is the first circle, one past the header.
        View row = circles.getAdapter().getView(1, null, circles);
        assertEquals("宝宝理财圈", text(row, R.id.tv_circle_title));
        row.findViewById(R.id.tv_circle_guanzhu).performClick();
        // Following from the row turns its member count to 1人 and adds a circleMembers row for c1.
        waitFor(() -> "1人".equals(text(row, R.id.tvMember)));
        assertTrue(server.store.find("circleMembers", "circleId", "c1") != null);
        row.performClick();
        assertEquals(CircleContentActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        TestViews.pullUp(page);
        // idleFor advances the main looper a second, so the end-of-data toast from the pull has
        // been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
