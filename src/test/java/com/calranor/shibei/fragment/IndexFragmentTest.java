/*
 * Runs the home tab of IndexActivity against posts, news, ads and comments held in the server's
 * store. It checks feed paging and the screens that rows, banner pages and header buttons start,
 * and a pull-down that rebuilds the banner from the current ads. It checks comment panels and row
 * views reused for other items. An offline start must show the retry panel, and a later start with
 * no network and no server must still show the earlier feed. The header avatar's image URI must
 * follow login and logout.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.HomeKit.started;
import static com.calranor.shibei.TestViews.pullDown;
import static com.calranor.shibei.TestViews.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.CircleAddActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.IndexSpecialActivity;
import com.calranor.shibei.common.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

// The home tab: feed, banner, rows and header avatar, against the stand-in.
public class IndexFragmentTest extends ServerTestBase {

    private IndexActivity activity;
    private PullToRefreshListView feed;

    /**
     * The wrapped adapter's count and items exclude the list's header and footer views.
     */
    private ListAdapter rows() {
        return ((HeaderViewListAdapter) feed.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a new activity and waits for the first feed rows, since they arrive from the server
     * after setup.
     */
    private void open() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        feed = activity.findViewById(R.id.titleListView);
        waitFor(() -> rows().getCount() > 0);
    }

    private String title(int i) {
        return ((TextView) rows().getView(i, null, feed.getRefreshableView()).findViewById(R.id.tv_titleTxt)).getText().toString();
    }

    /**
     * Searches row items by title and throws an AssertionError naming the title when none matches,
     * so a missing row fails the test.
     */
    private int row(String title) {
        for (int i = 0; i < rows().getCount(); i++) {
            if (title.equals(((com.calranor.shibei.entity.home.Homeposts) rows().getItem(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void feedPagesAndRowsAndBannerOpenTheirScreens() {
        // Six posts titled 长文0 to 长文5, each one millisecond newer than the last.
        for (int i = 0; i < 6; i++) {
            HomeKit.post(server.store, "p" + i, null, "长文" + i, 1400000000000L + i);
        }
        open();
        // The first page holds 10 rows topped by news4; a pull-up brings 2 more, ending with 长文0,
        // the oldest seeded post.
        assertEquals(10, rows().getCount());
        assertEquals(server.store.find("news", "newsId", "news4").getString("title"), title(0));
        pullUp(feed);
        waitFor(() -> rows().getCount() == 12);
        // The refresh indicator must be stopped once the page is in.
        assertFalse(feed.isRefreshing());
        assertEquals("长文0", title(11));

        rows().getView(0, null, feed.getRefreshableView()).performClick();
        assertEquals("news4", started(activity, IndexDetailActivity.class).getStringExtra("newsId"));
        ViewPager banner = activity.findViewById(R.id.adImage);
        assertEquals(4, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals("special1", started(activity, IndexSpecialActivity.class).getStringExtra("postId"));
        // The banner reaches item 1 with no further action from the test.
        waitFor(() -> banner.getCurrentItem() == 1);
        activity.findViewById(R.id.index_tv_optional).performClick();
        started(activity, CircleAddActivity.class);
        activity.findViewById(R.id.indexfragment_iv_touxiang).performClick();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.index_drawer)).isDrawerOpen(GravityCompat.START));

        // a reload shows the banner the server has now, not the pages of the previous load
        List<View> before = new ArrayList<>();
        // Keeps the banner's current page views so the reload below can be checked to use new
        // ones.
        for (int i = 0; i < banner.getChildCount(); i++) {
            before.add(banner.getChildAt(i));
        }
        // Removing one of the four ads leaves 3, the count the reloaded banner must show.
        server.store.table("ads").remove(0);
        pullDown(feed);
        waitFor(() -> banner.getAdapter().getCount() == 3);
        for (int i = 0; i < banner.getChildCount(); i++) {
            assertFalse(before.contains(banner.getChildAt(i)));
        }
    }

    @Test
    public void rowsOpenTheirCommentsAndReusedRowsShowTheirOwnItem() {
        for (int i = 0; i < 2; i++) {
            // Two comments on news2 with increasing createTime; the panel for that row must list
            // both.
            JSONObject c = new JSONObject();
            c.put("postId", "news2");
            c.put("content", "评论" + i);
            c.put("createTime", 1452000000000L + i);
            server.store.table("comments").add(c);
        }
        HomeKit.post(server.store, "p1", null, "三图长文", 1).put("images", java.util.Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        HomeKit.post(server.store, "p2", null, "无摘要长文", 2).put("content", "");
        open();
        ListView list = feed.getRefreshableView();
        int news2 = row(server.store.find("news", "newsId", "news2").getString("title"));
        int news1 = row(server.store.find("news", "newsId", "news1").getString("title"));
        int three = row("三图长文");

        View row = rows().getView(news2, null, list);
        View panel = row.findViewById(R.id.fl_commont);
        row.findViewById(R.id.iv_down_comments).performClick();
        // Tapping the arrow expands the panel by giving it a height, which the wait checks.
        waitFor(() -> panel.getLayoutParams().height > 0);
        assertEquals(2, ((android.view.ViewGroup) ((android.view.ViewGroup) panel).getChildAt(0)
                .findViewById(R.id.index_lin_comments1)).getChildCount());

        // the same view bound to the post without comments, then back to the news item
        rows().getView(three, row, list);
        // After row is passed as the convertView for the three-picture post, the open panel must
        // collapse to height 0 and the comment count must hide, so nothing of the news item
        // remains.
        assertEquals(0, panel.getLayoutParams().height);
        assertEquals(View.GONE, row.findViewById(R.id.tv_comments_mum).getVisibility());
        // Binding back to news2 shows the count 2 again along with a date.
        rows().getView(news2, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_comments_mum).getVisibility());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_comments_mum)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.tv_dateTxt)).getText().toString().isEmpty());

        View single = rows().getView(news1, null, list);
        // A news1 row view reused for the post with empty content must show an empty summary text.
        rows().getView(row("无摘要长文"), single, list);
        assertEquals("", ((TextView) single.findViewById(R.id.mtv_chaild_title)).getText().toString());
    }

    @Test
    public void offlineShowsTheRetryPanelThenTheLastFeed() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; a null active network makes the
        // app see no connection.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        feed = activity.findViewById(R.id.titleListView);
        // Checked right after setup without waiting, so the offline panel is shown during the
        // first load attempt.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_fail).getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        activity.findViewById(R.id.btn_check_net).performClick();
        // With nothing seeded, the retried load yields 6 rows, and the retry panel hides.
        waitFor(() -> rows().getCount() == 6);
        assertEquals(View.GONE, activity.findViewById(R.id.net_fail).getVisibility());

        shadowOf(network).setActiveNetworkInfo(null);
        server.stop();
        // Without network or server, the new activity still reaches 6 rows, so the earlier feed is
        // shown from what the app kept.
        open();
        assertEquals(6, rows().getCount());
    }

    @Test
    public void headerAvatarFollowsLoginAndLogout() {
        JSONObject me = HomeKit.user(server.store, "13800009999", "我");
        me.put("avatar", Constants.SERVER_URL + "/upload/me.jpg");
        open();
        ImageView avatar = activity.findViewById(R.id.indexfragment_iv_touxiang);
        // No image load is set up for the avatar before login.
        assertNull(ImageLoader.getInstance().getLoadingUriForView(avatar));
        HomeKit.login("13800009999");
        // After login the avatar load begins with the user's stored avatar URL; startsWith allows
        // anything the loader appends.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(me.getString("avatar")));

        activity.openLeftMenu();
        waitFor(() -> activity.findViewById(R.id.tv_exit_login_text) != null);
        // Logout needs the left menu open and then the dialog confirm; afterwards the avatar has
        // no loading URI again.
        activity.findViewById(R.id.tv_exit_login_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        assertNull(ImageLoader.getInstance().getLoadingUriForView(avatar));
    }
}
