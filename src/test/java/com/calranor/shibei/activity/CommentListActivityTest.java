/*
 * Exercises a post's comment list against comments seeded in the store. The header count is the
 * anchor that each server round trip is awaited on. The first test likes, replies to and deletes
 * comments through each row's buttons, then checks the count handed back on exit. The second test
 * checks that two lists open at once each keep their own post id.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// A post's comment list: like, reply, delete my own, write one, and the count handed back.
public class CommentListActivityTest extends ServerTestBase {

    /**
     * Each call builds a separate activity instance, so several lists can be open at the same
     * time.
     */
    private static CommentListActivity open(String postId) {
        return Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("postId", postId)).setup().get();
    }

    /**
     * Takes any root view, so it serves both the window decor and the adapter rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void commentsAreLikedRepliedToAndDeleted() {
        String me = FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        String postId = FeedData.post(server.store, other, "观点", null).getString("postId");
        // `theirs` is written before `mine`; the row positions used below assume that order.
        String theirs = FeedData.comment(server.store, other, postId, "不错");
        String mine = FeedData.comment(server.store, me, postId, "同意");
        CommentListActivity list = open(postId);
        // The header title is read through the decor view; it changes from the loading state to
        // "全部评论(2)" once both comments are bound.
        waitFor(() -> "全部评论(2)".equals(text(list.getWindow().getDecorView(), R.id.tv_header_title)));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.commentListView)).getRefreshableView();
        // Rows are built straight from the adapter at positions 1 (my comment) and 2 (theirs).
        // Clicks on them act on these detached views, which is why the like count is read back
        // from `theirRow` itself.
        View myRow = rows.getAdapter().getView(1, null, rows);
        View theirRow = rows.getAdapter().getView(2, null, rows);
        assertEquals("不错", text(theirRow, R.id.tv_comment_content));
        theirRow.findViewById(R.id.btn_zan).performClick();
        // Liking is awaited because the count "1" appears only after the server answers.
        waitFor(() -> "1".equals(text(theirRow, R.id.btn_zan)));
        theirRow.findViewById(R.id.btn_reply).performClick();
        Intent reply = shadowOf(list).getNextStartedActivity();
        // Replying to a comment passes "reciveType" 1 and the comment's own id, unlike a reply to
        // the post, which uses 0.
        assertEquals(1, reply.getIntExtra("reciveType", -1));
        assertEquals(theirs, reply.getStringExtra("commentId"));

        // For the viewer's own comment, the reply button reads "删除" and deletes instead of
        // replying.
        assertEquals("删除", text(myRow, R.id.btn_reply));
        myRow.findViewById(R.id.btn_reply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> "全部评论(1)".equals(text(list.getWindow().getDecorView(), R.id.tv_header_title)));
        assertNull(server.store.find("comments", "commentId", mine));
        list.onBackPressed();
        // On back, the list hands result code 20 and the remaining count (1 after the delete) to
        // whoever opened it.
        assertEquals(20, shadowOf(list).getResultCode());
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("commentCount", -1));
    }

    @Test
    public void stackedListsKeepTheirOwnPost() {
        // A second list for post "2" is opened on top of the first. The lower list must still
        // start its comment box for post "1", not the post of the most recently opened list.
        CommentListActivity lower = open("1");
        open("2");
        lower.findViewById(R.id.commentBtn).performClick();
        assertEquals("1", shadowOf(lower).getNextStartedActivity().getStringExtra("postId"));
    }
}
