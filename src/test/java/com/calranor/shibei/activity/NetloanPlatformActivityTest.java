/*
 * Opens NetloanPlatformActivity for platform "plat1" from the server store and waits for its name
 * before any check. The tests cover the product and comment counts, adding the platform to picks
 * after a login made through IndexOptionalPlatformFragmentTest, and activity badges chosen by
 * comparing start and end times with the present. They also cover product paging, which is enabled
 * only while the product section is open, and sharing when nothing has loaded. The helpers insert
 * raw JSON rows straight into the store's tables.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.fragment.IndexOptionalPlatformFragmentTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The net-loan platform page: its facts, products, activities and comments, and adding it to my picks.
public class NetloanPlatformActivityTest extends ServerTestBase {

    /**
     * Returns only once the platform name is shown, so every caller gets a loaded page.
     */
    private NetloanPlatformActivity open() {
        Intent intent = new Intent().putExtra("netCreditPlatformId", "plat1");
        NetloanPlatformActivity activity = Robolectric.buildActivity(NetloanPlatformActivity.class, intent).setup().get();
        waitFor(() -> "稳盈贷".equals(((TextView) activity.findViewById(R.id.platform_name)).getText().toString()));
        return activity;
    }

    /**
     * An activity is a posts row with postType 3 tied to plat1; its id also serves as its title,
     * and its creation time equals its start.
     */
    private void addActivity(String id, long start, long end) {
        server.store.table("posts").add(JSONObject.parseObject("{\"postId\":\"" + id + "\",\"postType\":3,"
                + "\"platformId\":\"plat1\",\"title\":\"" + id + "\",\"content\":\"活动\",\"startTime\":" + start
                + ",\"endTime\":" + end + ",\"createTime\":" + start + "}"));
    }

    @Test
    public void showsThePlatformAndAddsItToMyPicks() {
        IndexOptionalPlatformFragmentTest.login(server);
        // A comment with postType 7 on plat1 is the one counted as "(1)" below.
        server.store.table("comments").add(JSONObject.parseObject("{\"commentId\":\"c1\",\"postId\":\"plat1\",\"postType\":7,\"userId\":\"u1\",\"content\":\"好\"}"));
        NetloanPlatformActivity activity = open();
        // Three products come with the platform, so the count reads "(3)" and the list has three
        // rows.
        assertEquals("(3)", ((TextView) activity.findViewById(R.id.productCount)).getText().toString());
        assertEquals(3, rows((ListView) activity.findViewById(R.id.platform_platform_productListview)).size());
        assertEquals("(1)", ((TextView) activity.findViewById(R.id.top_commentCountTxt)).getText().toString());
        activity.findViewById(R.id.comment_click_area).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("plat1", comments.getStringExtra("postId"));

        activity.findViewById(R.id.collectBtn).performClick();
        waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_collect)).getText().toString()));
        // The picks row is stored under u1, the user the login helper signs in as.
        assertEquals("plat1", server.store.find("picks", "userId", "u1").getString("postId"));
    }

    @Test
    public void activitiesShowWhetherTheyRunHaveEndedOrAreToCome() {
        long now = System.currentTimeMillis();
        // 86400000 ms is one day: "running" started yesterday and ends tomorrow, "ended" ran from
        // three to two days ago, and "coming" starts tomorrow.
        addActivity("running", now - 86400000L, now + 86400000L);
        addActivity("ended", now - 3 * 86400000L, now - 2 * 86400000L);
        addActivity("coming", now + 86400000L, now + 2 * 86400000L);
        ListView list = open().findViewById(R.id.product_platform_activityListview);
        assertEquals(3, list.getAdapter().getCount());
        // Row i must carry the background drawable badges[i], in the order the activities were
        // added.
        int[] badges = {R.drawable.activity_isgoing, R.drawable.activity_ing, R.drawable.activity_outdate};
        for (int i = 0; i < 3; i++) {
            View badge = list.getAdapter().getView(i, null, list).findViewById(R.id.activity_stateBtn);
            // getCreatedFromResId tells which drawable resource the background was made from.
            assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void productPagingIsOnWhileTheProductsAreShown() {
        for (int i = 0; i < 2; i++) {
            // Two older products with creation times below the seeded ones, old1 one millisecond
            // older than old0, so after paging they become rows 4 and 5 with old1 last.
            server.store.table("products").add(JSONObject.parseObject("{\"postId\":\"old" + i + "\",\"postType\":4,"
                    + "\"platformId\":\"plat1\",\"content\":\"旧标" + i + "\",\"createTime\":" + (1400000000000L - i) + "}"));
        }
        NetloanPlatformActivity activity = open();
        PullToRefreshScrollView scroll = activity.findViewById(R.id.netloan_platform_scrollview);
        View products = activity.findViewById(R.id.net_product_plat_same_product);
        // The title toggles the product section: hiding it disables pulling, and showing it again
        // sets PULL_FROM_END.
        activity.findViewById(R.id.same_product_title).performClick();
        assertEquals(View.GONE, products.getVisibility());
        assertEquals(PullToRefreshBase.Mode.DISABLED, scroll.getMode());
        activity.findViewById(R.id.same_product_title).performClick();
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, scroll.getMode());
        // The pull from the end loads the next page of products, growing the list from three rows
        // to five.
        TestViews.pullUp(scroll);
        ListView list = activity.findViewById(R.id.platform_platform_productListview);
        waitFor(() -> rows(list).size() == 5);
        assertTrue(rows(list).get(4).contains("旧标1"));
    }

    @Test
    public void shareBeforeThePlatformHasLoadedSaysThereIsNoData() {
        // With the server stopped the load fails, so share has no platform data and toasts
        // instead.
        server.stop();
        NetloanPlatformActivity activity = Robolectric.buildActivity(NetloanPlatformActivity.class,
                new Intent().putExtra("netCreditPlatformId", "plat1")).setup().get();
        waitFor(() -> activity.findViewById(R.id.net_fail).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_share).performClick();
        assertEquals("无数据！", ShadowToast.getTextOfLatestToast());
    }
}
