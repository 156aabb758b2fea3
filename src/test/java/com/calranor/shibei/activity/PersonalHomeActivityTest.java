/*
 * Covers the signed-in user's home page and the fans and follows lists. Users, posts and follow
 * rows are put in the test server's store through the AccountTest helpers. In those helpers,
 * follows(a, b) makes a follow b, stored with b's id as focusUserId. Each screen is then built,
 * and the test waits for the network load to fill its pull-to-refresh list. Actions are checked
 * against the store, the latest toast or the next started activity.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.pullUp;
import static com.calranor.shibei.activity.AccountTest.count;
import static com.calranor.shibei.activity.AccountTest.follows;
import static com.calranor.shibei.activity.AccountTest.post;
import static com.calranor.shibei.activity.AccountTest.row;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// My home with its posts and popup, and my fans and follows with their search.
public class PersonalHomeActivityTest extends ServerTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the short class name of the activity that the click started,
     * taking that intent off the queue.
     */
    private static String opened(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    /**
     * Sets the text and sends an Enter down and up, which is what starts the search on these
     * screens.
     */
    private static void search(Activity screen, int box, String text) {
        EditText edit = screen.findViewById(box);
        edit.setText(text);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Sets username on the user object before any screen loads, so the lists and searches see the
     * name.
     */
    private JSONObject named(String phone, String name) {
        JSONObject user = user(server, phone);
        user.put("username", name);
        return user;
    }

    @Test
    public void homePagesMyPostsAndOpensItsLinks() {
        JSONObject me = signIn(server, user(server, "13800000010"));
        // Twelve posts make two pages: the first load shows 10 and one pull-up adds the last 2.
        for (int i = 0; i < 12; i++) {
            post(server, me, "观点" + i);
        }
        follows(server, user(server, "13800000011"), me);
        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class).setup().get();
        PullToRefreshListView list = home.findViewById(R.id.contentListView);
        waitFor(() -> count(list.getRefreshableView()) == 10);
        // Expected header counts are 12 posts, 0 follows and 1 fan, the user who follows me.
        assertEquals("12|0|1", text(home, R.id.contentCount) + "|" + text(home, R.id.attentionCount) + "|" + text(home, R.id.fansCount));
        pullUp(list);
        waitFor(() -> count(list.getRefreshableView()) == 12);
        // A third page has nothing left, so the screen answers with the no-more-data toast.
        pullUp(list);
        waitFor(() -> "已经没有更多数据了，请稍候再加载！".equals(ShadowToast.getTextOfLatestToast()));

        // settingBtn opens a popup list whose position 1 starts DynamicPublishLongActivity.
        home.findViewById(R.id.settingBtn).performClick();
        ListView items = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        items.performItemClick(null, 1, 1);
        assertEquals(".activity.DynamicPublishLongActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals(".activity.PersonalFansActivity", opened(home, R.id.fansLinear));
        assertEquals(".activity.PersonalAttentionActivity", opened(home, R.id.attentionLinear));
    }

    @Test
    public void fansAreGroupedFollowedBackAndSearched() {
        JSONObject me = signIn(server, user(server, "13800000020"));
        JSONObject ming = named("13800000021", "阿明");
        JSONObject bao = named("13800000022", "宝宝");
        follows(server, ming, me);
        follows(server, bao, me);
        follows(server, me, ming);
        PersonalFansActivity fans = Robolectric.buildActivity(PersonalFansActivity.class).setup().get();
        ListView list = fans.<PullToRefreshListView>findViewById(R.id.fansListView).getRefreshableView();
        waitFor(() -> count(list) == 2 && row(list, 1) != null);
        // Fans are grouped under letter titles; row 1 is 宝宝 under "B".
        assertEquals("B", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        // Tapping the follow state on 宝宝's row must create exactly one follows row that points at
        // 宝宝.
        row(list, 1).findViewById(R.id.attentionState).performClick();
        waitFor(() -> server.store.select("follows", r -> r.getString("focusUserId").equals(bao.getString("userId"))).size() == 1);
        row(list, 0).findViewById(R.id.rl_click).performClick();
        assertEquals(ming.getString("userId"), shadowOf(fans).getNextStartedActivity().getStringExtra("userId"));

        search(fans, R.id.personfan_et_fans, "宝");
        waitFor(() -> count(list) == 1);
        // A search with no match leaves the "未找到该搜索内容" toast.
        search(fans, R.id.personfan_et_fans, "无此人");
        waitFor(() -> "未找到该搜索内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followsPutSpecialOnesFirstAndDropAnUnfollowedRow() {
        JSONObject me = signIn(server, user(server, "13800000030"));
        JSONObject ming = named("13800000031", "阿明");
        JSONObject chen = named("13800000032", "陈晨");
        follows(server, me, chen);
        follows(server, me, ming);
        // Flags my follow of 阿明 as special directly in the store, before the screen loads.
        server.store.find("follows", "focusUserId", ming.getString("userId")).put("isSpecial", 1);
        PersonalAttentionActivity attention = Robolectric.buildActivity(PersonalAttentionActivity.class).setup().get();
        ListView list = attention.<PullToRefreshListView>findViewById(R.id.attentionListView).getRefreshableView();
        waitFor(() -> count(list) == 2 && row(list, 1) != null);
        // The special follow comes first under the "特别关注" title, which leaves 陈晨 in row 1.
        assertEquals("特别关注", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("陈晨", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        row(list, 1).findViewById(R.id.attentionState).performClick();
        // Unfollowing goes through a dialog; confirming must drop the row and delete the follows
        // record.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelAttentionBtn).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals(null, server.store.find("follows", "focusUserId", chen.getString("userId")));

        search(attention, R.id.personattention_et_attention, "阿");
        waitFor(() -> count(list) == 1 && "阿明".equals(((TextView) row(list, 0).findViewById(R.id.name)).getText().toString()));
    }
}
