/*
 * A Robolectric test for TopicDetailActivity on topic t1. The topic is seeded through FeedData and
 * HomeKit with one comment by another user and one by the signed-in user. The test likes the other
 * user's comment and deletes its own through a confirm dialog. It then adds a comment on the
 * server and advances the main looper twice, checking that the new comment appears exactly once.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

// A topic's page: its comments, liking one, deleting my own, and newer comments polled in once.
public class TopicDetailActivityTest extends ServerTestBase {

    /**
     * Reads text from any view tree, and is used on both the window's decor view and single rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsAreLikedDeletedAndNewOnesPolledInOnce() {
        String me = FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        String theirs = FeedData.comment(server.store, other, "t1", "早点开始");
        FeedData.comment(server.store, me, "t1", "先存钱");
        // The decor view is kept so that counts and the title are read from the whole window.
        View topic = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topId", "t1")).setup()
                .get().getWindow().getDecorView();
        // The count is shown in parentheses, and both seeded comments give (2).
        waitFor(() -> "(2)".equals(text(topic, R.id.tv_comment_count)));
        assertEquals("年轻人该不该买理财", text(topic, R.id.zixun_titleTxt));
        ListView comments = topic.findViewById(R.id.lv_hot_comment);
        // Rows are built straight from the adapter: row 0 is taken as the signed-in user's comment
        // and row 1 as the other's, and the text check on row 1 confirms that order.
        View mine = comments.getAdapter().getView(0, null, comments);
        View their = comments.getAdapter().getView(1, null, comments);
        assertEquals("早点开始", text(their, R.id.tv_comment_content));
        // The like updates the same row view to 1 and stores a zans row for that comment.
        their.findViewById(R.id.btn_comment_zan).performClick();
        waitFor(() -> "1".equals(text(their, R.id.btn_comment_zan)));
        assertTrue(server.store.find("zans", "commentId", theirs) != null);

        // btn_reply on my own row leads to a confirm dialog; confirming it removes the comment, so
        // the count drops to (1).
        mine.findViewById(R.id.btn_reply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> "(1)".equals(text(topic, R.id.tv_comment_count)));
        FeedData.comment(server.store, other, "t1", "再补一句");
        // Advancing the looper 11 seconds runs the screen's delayed work, after which the count
        // includes the comment added on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> "(2)".equals(text(topic, R.id.tv_comment_count)));
        // A second 11-second advance must not add that comment again: the list stays at exactly
        // two, with the newest first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> comments.getAdapter().getCount() >= 2);
        assertEquals(2, comments.getAdapter().getCount());
        assertEquals("再补一句", text(comments.getAdapter().getView(0, null, comments), R.id.tv_comment_content));
    }
}
