/*
 * Opens the news detail screen on a seeded article for a logged-in reader and drives its collect,
 * like, comment and share buttons. It checks both the counters on screen and the rows the test
 * server records. The comment flow spans two activities: the detail starts the comment input,
 * which is built from that intent and submitted. The detail is then paused and resumed before its
 * comment count is read. Two further tests cover a share before any news loads and a news id the
 * server does not know.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// News detail: the article, its comment, collect and like bar, and sharing it.
public class IndexDetailActivityTest extends ServerTestBase {

    /**
     * Returns a text view's current text as a plain string for comparison.
     */
    private static String text(IndexDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void readerCommentsCollectsLikesAndShares() {
        // The user is stored before logging in, so the login finds the number; its id is kept to
        // match the favor row below.
        String me = HomeKit.user(server.store, "13800007777", "读者").getString("userId");
        HomeKit.login("13800007777");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexDetailActivity.class).putExtra("newsId", "news1");
        ActivityController<IndexDetailActivity> controller = Robolectric.buildActivity(IndexDetailActivity.class, intent).setup();
        IndexDetailActivity detail = controller.get();
        // The body only becomes visible once the news has loaded, so the title is compared after
        // that.
        waitFor(() -> detail.findViewById(R.id.rl_body).getVisibility() == View.VISIBLE);
        assertEquals(server.store.find("news", "newsId", "news1").getString("title"), text(detail, R.id.zixun_titleTxt));

        detail.findViewById(R.id.collectBtn).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_collect)));
        detail.findViewById(R.id.btn_zan).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_zan_num)));
        // The favor row must carry the reader's id, tying the collect to the logged-in user.
        assertEquals(me, server.store.select("favors", f -> "news1".equals(f.getString("postId"))).get(0).getString("userId"));
        assertEquals(1, server.store.select("zans", z -> "news1".equals(z.getString("postId"))).size());

        // no comments yet: the comment area opens the input
        detail.findViewById(R.id.comment_click_area).performClick();
        CommentDialogActivity input = Robolectric.buildActivity(CommentDialogActivity.class,
                started(detail, CommentDialogActivity.class)).setup().get();
        ((EditText) input.findViewById(R.id.commentEdt)).setText("写得好");
        input.findViewById(R.id.submitBtn).performClick();
        waitFor(input::isFinishing);
        assertEquals("写得好", server.store.select("comments", c -> "news1".equals(c.getString("postId"))).get(0).getString("content"));
        // Pausing and resuming the detail lets it reload its comment count, which must then read
        // (1).
        controller.pause().resume();
        assertEquals("(1)", text(detail, R.id.top_commentCountTxt));
        // With one comment, the same area opens the comment list instead and passes the count as
        // commentNum.
        detail.findViewById(R.id.comment_click_area).performClick();
        assertEquals(1, started(detail, CommentListActivity.class).getIntExtra("commentNum", 0));

        detail.findViewById(R.id.btn_share).performClick();
        waitFor(() -> "1".equals(text(detail, R.id.tv_shareNum)));
        // The share button records WEIXIN as the share source.
        assertEquals("WEIXIN", server.store.select("shares", s -> "news1".equals(s.getString("postId"))).get(0).getString("shareSource"));
    }

    @Test
    public void shareBeforeTheNewsLoadedSaysThereIsNothing() {
        // Built without a newsId extra, so nothing is loaded and the share has no data to use.
        IndexDetailActivity detail = Robolectric.buildActivity(IndexDetailActivity.class).setup().get();
        detail.findViewById(R.id.btn_share).performClick();
        assertEquals("无数据！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingNewsShowsTheRetryPanel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexDetailActivity.class).putExtra("newsId", "gone");
        IndexDetailActivity detail = Robolectric.buildActivity(IndexDetailActivity.class, intent).setup().get();
        // An unknown id makes the load fail: the failure panel shows, the body stays hidden and
        // the retry button is on screen.
        waitFor(() -> detail.findViewById(R.id.net_fail).isShown());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_body).getVisibility());
        assertTrue(detail.findViewById(R.id.btn_check_net).isShown());
    }
}
