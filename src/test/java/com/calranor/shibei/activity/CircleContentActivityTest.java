/*
 * Covers a circle's home screen, opened with a circleId extra. The tests check the header and post
 * cards of circle c1, the follow button signed out and signed in, and the publish entry in the
 * settings popup. They also check that the following feed shows one delete dialog while a circle
 * screen is open, and that a search lists circle c2. Data goes straight into the server store
 * through FeedData and HomeKit, and checks read texts from the window's decor view or from rows
 * built by the adapters.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.fragment.DynamicFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// A circle's home: its header and posts, follow, posting into it, and the circle rows of a search.
public class CircleContentActivityTest extends ServerTestBase {

    /**
     * Builds the circle screen with the id as circleId and runs it to resume; callers wait for its
     * data themselves.
     */
    private static CircleContentActivity open(String circleId) {
        return Robolectric.buildActivity(CircleContentActivity.class, new Intent().putExtra("circleId", circleId)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsPostsFollowsAndPostsIntoTheCircle() {
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        FeedData.post(server.store, other, "宝宝类收益又降了", "c1");
        CircleContentActivity home = open("c1");
        // Header texts are found by id from the decor view, which holds every view in the window.
        View h = home.getWindow().getDecorView();
        ListView posts = ((PullToRefreshListView) home.findViewById(R.id.plv_circle)).getRefreshableView();
        waitFor(() -> "宝宝理财圈".equals(text(h, R.id.tv_circle_name)));
        assertEquals("1文章", text(h, R.id.tv_text_num));
        // Position 2 is the first post card, past the list's leading views.
        View card = posts.getAdapter().getView(2, null, posts);
        assertEquals("宝宝类收益又降了", text(card, R.id.tv_opinion_content));
        home.findViewById(R.id.btn_add_circle).performClick();
        // The first follow is tried signed out, and it must only toast the login prompt.
        waitFor(() -> "您还未登录，请先登录！".equals(ShadowToast.getTextOfLatestToast()));

        String me = FeedData.login(server.store, "13800000001", "我");
        home.findViewById(R.id.btn_add_circle).performClick();
        // After login the same button follows the circle: its text turns to 已关注, the member count
        // to 1人, and a circleMembers row for the user appears.
        waitFor(() -> "已关注".equals(text(h, R.id.btn_add_circle)));
        assertEquals("1人", text(h, R.id.tv_people_num));
        assertTrue(server.store.find("circleMembers", "userId", me) != null);
        // The first title_list item of the settings popup starts the publish screen with the
        // circle's id.
        home.findViewById(R.id.settingBtn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_list)).performItemClick(null, 0, 0);
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicPublishOpinionActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("c1", publish.getStringExtra("circleId"));
    }

    @Test
    public void deleteOnTheFollowingFeedAsksOnceWhileACircleIsOpen() {
        String me = FeedData.login(server.store, "13800000001", "我");
        // A post by the signed-in user with no circle, so it appears on the following feed with
        // its delete button.
        FeedData.post(server.store, me, "写错了", null);
        DynamicFragment tab = FeedData.feedTab(Robolectric.buildActivity(IndexActivity.class).setup().get());
        tab.getView().findViewById(R.id.dynamic_attention_radiobutton).performClick();
        ListView following = FeedData.feedPage(tab, 1);
        waitFor(() -> following.getAdapter().getCount() > 2);
        open("c1");
        // Clearing the dialogs shown so far makes the count below cover only the delete tap, which
        // must show exactly one while a circle screen is also open.
        ShadowDialog.reset();
        // Position 1 is the user's post, past the header.
        following.getAdapter().getView(1, null, following).findViewById(R.id.btn_del).performClick();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void circleFoundBySearchOpensItsHome() {
        IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.index_et_search);
        box.setText("银行理财圈");
        // Enter, sent as a key down then up, starts the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.index_optoional_titleListView)).getRefreshableView();
        // More than two items means results have arrived beyond the list's two extra views.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 2);
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("银行理财产品评测", text(row, R.id.tv_circle_message));
        row.performClick();
        // Tapping the circle row starts its home with c2 as circleId.
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(CircleContentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("c2", home.getStringExtra("circleId"));
    }
}
