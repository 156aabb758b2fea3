/*
 * Opens LongTextDetailActivity through a newsId extra and checks both its failure panel and its
 * action bar. The main test seeds the store with two users and a titled post, loads the square
 * feed, then likes, collects, shares and comments on the article. It finally reads the same counts
 * back off the feed card, so the detail page and the feed have to agree through the shared server
 * state.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// An article's page with its action bar: like, collect, share and comment, kept in step with the square feed.
public class LongTextDetailActivityTest extends ServerTestBase {

    /**
     * Trims the text so that padding around counts and labels does not break the equality checks.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void shareOnAPageThatFailedToLoadDoesNothing() {
        // No post "missing" exists in the store, so the load fails and net_fail becomes visible.
        LongTextDetailActivity detail = Robolectric.buildActivity(LongTextDetailActivity.class,
                new Intent().putExtra("newsId", "missing")).setup().get();
        waitFor(() -> detail.findViewById(R.id.net_fail).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btn_share).performClick();
        // With nothing loaded, share leaves the failure panel showing.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.net_fail).getVisibility());
    }

    @Test
    public void likeCollectAndCommentReachTheSquare() {
        String me = FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        // The title is set on the stored JSON after the post is created; it is what the page
        // header later shows and what the wait below looks for.
        String postId = FeedData.post(server.store, other, "<p>正文</p>", null).fluentPut("title", "理财心得").getString("postId");
        // Page 0 of the home activity's feed tab is loaded before any action; the last checks read
        // this same list to see whether the detail page's actions reached it.
        ListView feed = FeedData.feedPage(FeedData.feedTab(Robolectric.buildActivity(IndexActivity.class).setup().get()), 0);
        waitFor(() -> feed.getAdapter().getCount() > 3); // the topics header, the article, the pull views

        ActivityController<LongTextDetailActivity> page = Robolectric.buildActivity(LongTextDetailActivity.class,
                new Intent().putExtra("newsId", postId)).setup();
        LongTextDetailActivity detail = page.get();
        // Waiting for the title makes sure the article has loaded before any button is pressed.
        waitFor(() -> "理财心得".equals(text(detail.getWindow().getDecorView(), R.id.zixun_titleTxt)));
        View bar = detail.getWindow().getDecorView();
        // The source line names the author by nickname.
        assertEquals("来源：小明", text(bar, R.id.zixun_source));
        detail.findViewById(R.id.btn_zan).performClick();
        // Each counter is awaited at "1" before the next click, so one server round trip finishes
        // before the next one starts.
        waitFor(() -> "1".equals(text(bar, R.id.tv_zan_num)));
        detail.findViewById(R.id.collectBtn).performClick();
        waitFor(() -> "1".equals(text(bar, R.id.tv_collect)));
        detail.findViewById(R.id.btn_share).performClick();
        waitFor(() -> "1".equals(text(bar, R.id.tv_shareNum)));
        detail.findViewById(R.id.commentBtn).performClick();
        // The comment button starts CommentDialogActivity; the dialog is built from that recorded
        // Intent.
        CommentDialogActivity box = Robolectric.buildActivity(CommentDialogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) box.findViewById(R.id.commentEdt)).setText("写得好");
        box.findViewById(R.id.submitBtn).performClick();
        waitFor(box::isFinishing);
        // The comment count is checked after a pause and resume cycle, which is when the page
        // shows the new comment.
        page.pause().resume();
        assertEquals("(1)", text(bar, R.id.top_commentCountTxt));
        assertTrue(server.store.find("comments", "postId", postId) != null);

        View card = FeedData.card(feed, "");
        // The card's like, collect and comment buttons carry the counts; the share count is not
        // checked on the card.
        assertEquals("1", text(card, R.id.btn_zan));
        assertEquals("1", text(card, R.id.btn_collect));
        assertEquals("1", text(card, R.id.btn_comment));
    }

    @Test
    public void missingArticleShowsTheRetryPanel() {
        LongTextDetailActivity detail = Robolectric.buildActivity(LongTextDetailActivity.class,
                new Intent().putExtra("newsId", "404")).setup().get();
        waitFor(() -> detail.findViewById(R.id.net_fail).getVisibility() == View.VISIBLE);
        // A retry asks again for the same missing article, so the panel has to come back.
        detail.findViewById(R.id.btn_check_net).performClick();
        waitFor(() -> detail.findViewById(R.id.net_fail).getVisibility() == View.VISIBLE);
    }
}
