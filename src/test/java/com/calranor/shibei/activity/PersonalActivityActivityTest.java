/*
 * Checks the signed-in user's own activity list and the older activity form. Activity posts are
 * written straight into the test server's posts table, and the screen loads them over the network.
 * The test then works through its rows by click and long-press, and checks results in two places:
 * the server store for favors, likes and deletions, and the queue of started activities for
 * navigation. The 1600dp-high configuration gives the list room to lay out every row the test
 * reads.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.activity.AccountTest.count;
import static com.calranor.shibei.activity.AccountTest.row;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.type;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// My activities: promote, delete, the collect/like/comment strip; and the old activity form.
@Config(qualifiers = "h1600dp")
public class PersonalActivityActivityTest extends ServerTestBase {

    /**
     * Stores a postType 3 post owned by me and returns the stored object. status and time are set
     * by the caller, and createTime equals startTime. endTime is five days ahead of now (5 ×
     * 86,400,000 ms = 432,000,000 ms).
     */
    private JSONObject activity(JSONObject me, String title, int status, long time) {
        JSONObject post = new JSONObject();
        post.put("postId", server.store.nextId());
        post.put("postType", 3);
        post.put("userId", me.getString("userId"));
        post.put("title", title);
        post.put("content", title + "，欢迎参加");
        post.put("startTime", time);
        post.put("endTime", System.currentTimeMillis() + 5 * 86400000L);
        post.put("status", status);
        post.put("isPay", 0);
        post.put("createTime", time);
        server.store.table("posts").add(post);
        return post;
    }

    /**
     * Each call takes one intent off the started-activity queue. Calls therefore have to follow
     * the order in which the screen started its activities. The short class name is relative to
     * the app package, for example ".activity.WalletPopularizeActivity".
     */
    private static String opened(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void myActivitiesPromoteDeleteAndUseTheStrip() {
        JSONObject me = signIn(server, user(server, "13800000070"));
        // The test expects the pending activity (status 0, time 2000) at row 0 and the running one
        // (status 1, time 1000) at row 1.
        JSONObject pending = activity(me, "新手课堂", 0, 2000);
        JSONObject running = activity(me, "理财沙龙", 1, 1000);
        PersonalActivityActivity screen = Robolectric.buildActivity(PersonalActivityActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.activityListView);
        waitFor(() -> count(list) == 2 && row(list, 1) != null);

        // Tapping the pending row shows a dialog, and confirming it opens the promotion screen.
        row(list, 0).findViewById(R.id.ll_rootview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        assertEquals(".activity.WalletPopularizeActivity", opened(screen));
        // A long-press on the running row is refused with a toast; only the pending row is deleted
        // later on.
        row(list, 1).findViewById(R.id.ll_rootview).performLongClick();
        assertEquals("该活动不可以删除哦", ShadowToast.getTextOfLatestToast());

        // Collect and like are each confirmed by waiting for the server to store a favors or zans
        // row for the running post.
        row(list, 1).findViewById(R.id.ll_collect).performClick();
        waitFor(() -> server.store.find("favors", "postId", running.getString("postId")) != null);
        row(list, 1).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> server.store.find("zans", "postId", running.getString("postId")) != null);
        // One tap on comment starts two activities, CommentDialogActivity first and then
        // DynamicActivityDetailActivity, and the two opened() calls read them in that order.
        row(list, 1).findViewById(R.id.ll_comment).performClick();
        assertEquals(".activity.CommentDialogActivity", opened(screen));
        assertEquals(".activity.DynamicActivityDetailActivity", opened(screen));

        // Deleting the pending row after the dialog's confirm must shrink the list to one row and
        // remove the post from the store.
        row(list, 0).findViewById(R.id.ll_rootview).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals(null, server.store.find("posts", "postId", pending.getString("postId")));
        screen.findViewById(R.id.settingBtn).performClick();
        assertEquals(".activity.DynamicActivityLaunchActivity2Test", opened(screen));
    }

    @Test
    public void oldActivityFormOnlyCloses() {
        // Typing a name and pressing settingBtn leaves the old form open; only backBtn finishes
        // it.
        PersonalActivityLaunchActivity form = Robolectric.buildActivity(PersonalActivityLaunchActivity.class).setup().get();
        type(form, R.id.activityNameEdt, "沙龙");
        form.findViewById(R.id.settingBtn).performClick();
        assertFalse(form.isFinishing());
        form.findViewById(R.id.backBtn).performClick();
        assertTrue(form.isFinishing());
    }
}
