/*
 * Checks the forwarded-post detail page and the plain post detail page. Data is seeded through
 * FeedData and HomeKit into the server store, and each page is opened with a postId extra. The
 * first test writes a comment through CommentDialogActivity. It then pauses and resumes the page
 * so that the page rebinds, and checks that the post is still shown once and that the new comment
 * appears. The second test points Constants.SERVER_URL at an address that cannot be reached until
 * the retry button appears. It then puts the original value back and retries.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.common.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

// A post's page, opened from a card: the post once, its comments, and a comment written from it; both post
// pages' retry once the network is back.
public class PersonalHomeDetailZhuanfaActivityTest extends ServerTestBase {

    @Test
    public void postShowsOnceWithItsCommentsAfterCommenting() {
        FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        String postId = FeedData.post(server.store, other, "看好银行理财", null).getString("postId");
        ActivityController<PersonalHomeDetailZhuanfaActivity> page = Robolectric.buildActivity(
                PersonalHomeDetailZhuanfaActivity.class, new Intent().putExtra("postId", postId)).setup();
        PersonalHomeDetailZhuanfaActivity detail = page.get();
        ViewGroup post = detail.getWindow().getDecorView().findViewById(R.id.fl_opinion_content);
        // The post view is added into fl_opinion_content after loading, so the wait is for its
        // first child.
        waitFor(() -> post.getChildCount() == 1);
        assertEquals("看好银行理财", ((TextView) post.findViewById(R.id.tv_opinion_content)).getText().toString());

        detail.findViewById(R.id.commentBtn).performClick();
        CommentDialogActivity box = Robolectric.buildActivity(CommentDialogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) box.findViewById(R.id.commentEdt)).setText("同意");
        box.findViewById(R.id.submitBtn).performClick();
        waitFor(box::isFinishing);
        // Keeps the current post view so that a rebind after resume can be told apart from the old
        // one.
        View shown = post.getChildAt(0);
        // Pausing and resuming makes the page load again.
        page.pause().resume();
        // The wait is on the last child, so it passes once a new view is bound. The later check of
        // a single child proves the old view was replaced and not kept next to the new one.
        waitFor(() -> post.getChildAt(post.getChildCount() - 1) != shown);
        ListView comments = ((PullToRefreshListView) detail.findViewById(R.id.comment_list)).getRefreshableView();
        // More than three items means at least one comment has arrived after the adapter's leading
        // entries.
        waitFor(() -> comments.getAdapter().getCount() > 3);
        View row = null;
        // Leading adapter positions hold views without tv_comment_content, so the loop walks
        // forward until it reaches the first comment row.
        for (int i = 0; row == null || row.findViewById(R.id.tv_comment_content) == null; i++) {
            row = comments.getAdapter().getView(i, null, comments);
        }
        assertEquals("同意", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals(1, post.getChildCount());
    }

    @Test
    public void bothPostPagesRetryOnceTheNetworkIsBack() {
        FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        String postId = FeedData.post(server.store, other, "看好银行理财", null).getString("postId");
        String online = Constants.SERVER_URL;
        // Both detail classes run the same scenario with the same seeded post.
        for (Class<? extends Activity> type : List.of(PersonalHomeDetailActivity.class, PersonalHomeDetailZhuanfaActivity.class)) {
            // The first load fails because of this URL, and it must be restored before retry or
            // the retry would fail too.
            Constants.SERVER_URL = "http://localhost:1";
            Activity detail = Robolectric.buildActivity(type, new Intent().putExtra("postId", postId)).setup().get();
            View retry = detail.findViewById(R.id.btn_check_net);
            waitFor(retry::isShown);
            Constants.SERVER_URL = online;
            retry.performClick();
            // After the retry, the body is shown, the failure view is hidden and the post text
            // appears somewhere in the window.
            waitFor(() -> detail.findViewById(R.id.rl_body).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, detail.findViewById(R.id.net_fail).getVisibility());
            assertTrue(TestViews.texts(detail.getWindow().getDecorView()).contains("看好银行理财"));
        }
    }
}
