/*
 * Seeds users and posts in the server store, opens the feed tab of a fresh IndexActivity through
 * FeedData, and finds cards in the square list by their text. One test follows, likes and collects
 * another user's post and checks the store and the counters. It then checks the screens opened by
 * the picture grid, avatar and comment button, and the post on the following page. Other tests
 * check a circle post with four pictures, a forwarded post, and deleting one's own post after the
 * confirm dialog.
 */
package com.calranor.shibei.custom.adapter;

import static com.calranor.shibei.FeedData.card;
import static com.calranor.shibei.FeedData.feedPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.PersonalHomeDetailZhuanfaActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.fragment.DynamicFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// The feed's cards: follow, like, collect, comment, pictures and avatar; circle and forwarded posts;
// deleting my own post.
public class DynamicAdapterTest extends ServerTestBase {
    private IndexActivity index;

    @Before
    public void openMainScreen() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString().trim();
    }

    private Intent started() {
        return shadowOf(index).getNextStartedActivity();
    }

    @Test
    public void cardsFollowLikeCollectAndOpenPicturesProfilesAndThePost() {
        String me = FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        FeedData.post(server.store, other, "看好银行理财", null, "upload/a.jpg", "upload/b.jpg", "upload/c.jpg");
        DynamicFragment tab = FeedData.feedTab(index);
        ListView square = feedPage(tab, 0);
        waitFor(() -> card(square, "看好银行理财") != null);
        View card = card(square, "看好银行理财");
        assertEquals("小明", text(card, R.id.tv_nickname));
        card.findViewById(R.id.btn_attentionState).performClick();
        waitFor(() -> server.store.find("follows", "focusUserId", other) != null);
        card.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "1".equals(text(card, R.id.btn_zan)));
        card.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "1".equals(text(card, R.id.btn_collect)));
        // The zans row written by my like gives the post id, and the favors row for that post must
        // carry my user id, which ties the like and the collect to the same post.
        assertEquals(me, server.store.find("favors", "postId", server.store.find("zans", "userId", me).getString("postId")).getString("userId"));

        ((GridView) card.findViewById(R.id.cgv_images)).performItemClick(null, 1, 1);
        // Grid position 1 was the second picture; the viewer intent carries the whole image list
        // plus an index, and the entry at that index must be upload/b.jpg.
        Intent big = started();
        assertEquals(ImageBigActivity.class.getName(), big.getComponent().getClassName());
        assertEquals("upload/b.jpg", big.getStringArrayListExtra("images").get(big.getIntExtra("index", -1)));
        card.findViewById(R.id.iv_avater).performClick();
        assertEquals(PersonalOtherHomeActivity.class.getName(), started().getComponent().getClassName());
        card.findViewById(R.id.ll_comment).performClick();
        assertEquals(PersonalHomeDetailZhuanfaActivity.class.getName(), started().getComponent().getClassName());

        tab.getView().findViewById(R.id.dynamic_attention_radiobutton).performClick();
        // Page 1 of the feed is the following page, and the post shows there because of the follow
        // made above.
        waitFor(() -> card(feedPage(tab, 1), "看好银行理财") != null); // the followed user's post
    }

    @Test
    public void circleAndForwardCardsShowTheirSource() {
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        String original = FeedData.post(server.store, other, "原文", null).getString("postId");
        // A post with empty text whose referPostId names the original is shown as a forward. The
        // checks below expect the card found by the original's text to be that forward, quoting
        // the author and the text.
        FeedData.post(server.store, other, "", null).put("referPostId", original);
        FeedData.post(server.store, other, "四张图", "c1", "upload/a.jpg", "upload/b.jpg", "upload/c.jpg", "upload/d.jpg");
        ListView square = feedPage(FeedData.feedTab(index), 0);
        waitFor(() -> card(square, "四张图") != null);
        View circleCard = card(square, "四张图");
        assertEquals("宝宝理财圈", text(circleCard, R.id.tv_circle_name));
        ((GridView) circleCard.findViewById(R.id.cgv_images)).performItemClick(null, 3, 3);
        // For this four-picture post, grid position 3 opens the viewer on upload/c.jpg, the third
        // picture, so grid positions here do not equal image indexes.
        Intent big = started();
        assertEquals(4, big.getStringArrayListExtra("images").size());
        assertEquals("upload/c.jpg", big.getStringArrayListExtra("images").get(big.getIntExtra("index", -1)));
        circleCard.findViewById(R.id.ll_circle_header).performClick();
        // The circle header opens a screen for circle c1, the circle id given to FeedData.post
        // above.
        assertEquals("c1", started().getStringExtra("circleId"));

        View forward = card(square, "原文");
        assertEquals("转发动态", text(forward, R.id.tv_zhuanfa));
        assertEquals("@小明 :原文", text(forward, R.id.tv_opinion_content));
    }

    @Test
    public void ownPostIsDeletedAfterConfirm() {
        String postId = FeedData.post(server.store, FeedData.login(server.store, "13800000001", "我"), "写错了", null).getString("postId");
        ListView square = feedPage(FeedData.feedTab(index), 0);
        waitFor(() -> card(square, "写错了") != null);
        card(square, "写错了").findViewById(R.id.btn_del).performClick();
        // The delete goes through once the latest dialog's confirm button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> card(square, "写错了") == null);
        assertNull(server.store.find("posts", "postId", postId));
    }
}
