/*
 * Builds an activity post in the store and opens its detail page by "activityId". Joining and
 * sharing are checked on both sides of the start time. A running activity opens its web link and
 * gets a share count back from the server. One that has not started refuses both with toasts.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// An activity's page: its details, join through the web link, and share counted by the server.
public class DynamicActivityDetailActivityTest extends ServerTestBase {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private DynamicActivityDetailActivity open(long start) {
        // The owner's phone number is built from the current size of the users table, so each call
        // gets a number based on how many users already exist.
        String owner = HomeKit.user(server.store, "1380000000" + server.store.table("users").size(), "小明").getString("userId");
        // The activity fields are put on the post object returned by the store helper. The window
        // is `start` to `start + 5 * DAY`; for example, a start of now − 1 day leaves four days to
        // run.
        JSONObject post = FeedData.post(server.store, owner, "注册即送", null).fluentPut("postType", 3)
                .fluentPut("title", "新手红包").fluentPut("status", 1).fluentPut("isToTrends", 1)
                .fluentPut("startTime", start).fluentPut("endTime", start + 5 * DAY).fluentPut("openUrl", "http://example.com/hb");
        DynamicActivityDetailActivity detail = Robolectric.buildActivity(DynamicActivityDetailActivity.class,
                new Intent().putExtra("activityId", post.getString("postId"))).setup().get();
        // The title is awaited so every test begins with the page fully loaded.
        waitFor(() -> "新手红包".equals(((TextView) detail.findViewById(R.id.activity_titleTxt)).getText().toString()));
        return detail;
    }

    @Test
    public void runningActivityJoinsThroughItsLinkAndCountsShares() {
        FeedData.login(server.store, "13800000001", "我");
        // Starting a day ago puts the current time inside the window.
        DynamicActivityDetailActivity detail = open(System.currentTimeMillis() - DAY);
        assertEquals("小明", ((TextView) detail.findViewById(R.id.postUserTxt)).getText().toString());
        detail.findViewById(R.id.goto_activity).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The stored "openUrl" is passed through unchanged to the web screen.
        assertEquals("http://example.com/hb", web.getStringExtra("openUrl"));
        detail.findViewById(R.id.btn_share).performClick();
        TextView shares = detail.findViewById(R.id.tv_shareNum);
        // The share count only becomes "1" after the server counts the share.
        waitFor(() -> "1".equals(shares.getText().toString()));
    }

    @Test
    public void activityNotStartedCanBeNeitherJoinedNorShared() {
        // Starting a day ahead puts the current time before the window.
        DynamicActivityDetailActivity detail = open(System.currentTimeMillis() + DAY);
        detail.findViewById(R.id.goto_activity).performClick();
        assertEquals("此活动不可参与，请查看其他进行中的活动，谢谢合作！！", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btn_share).performClick();
        // The share refusal has its own wording, separate from the join refusal.
        assertEquals("活动即将开始，敬请期待！", ShadowToast.getTextOfLatestToast());
    }
}
