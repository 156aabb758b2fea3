/*
 * Checks the circle profile and member screens against the test server's data store. Users are
 * seeded and joined to circle "c1" directly in `server.store`, and each screen is then started
 * with that `circleId` as an Intent extra. The tests read the screens' views, click them, and wait
 * for server-driven text to change. Results are checked both on the screen and in the store, for
 * example that the member row is gone after leaving the circle.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// A circle's profile with its followers, leaving the circle, and the member list with its search.
public class CircleInformationActivityTest extends ServerTestBase {

    /**
     * Reads a TextView's text as a String; throws ClassCastException if the id is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsFollowersOpensTheirHomesAndLeaves() {
        // Only `me` is logged in; `other` is a plain user, so the profile must come from the store
        // rather than the session.
        String me = FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        FeedData.join(server.store, me, "c1");
        FeedData.join(server.store, other, "c1");
        CircleInformationActivity info = Robolectric.buildActivity(CircleInformationActivity.class,
                new Intent().putExtra("circleId", "c1")).setup().get();
        // Two users joined c1, so the count reads "（2）" once the server reply has been bound.
        // Every later check depends on this load having finished.
        waitFor(() -> "（2）".equals(text(info, R.id.tv_people_num)));
        // The expected names keep their leading space exactly as the screen renders them.
        assertEquals(" 宝宝理财圈", text(info, R.id.et_circle_name));
        assertEquals(" 识贝小编", text(info, R.id.tv_manager));
        GridView followers = info.findViewById(R.id.gv_circle_avater);
        // Each follower cell is built fresh through the adapter, and its photo is clicked. The
        // test expects any follower's photo to open the personal home screen.
        followers.getAdapter().getView(0, null, followers).findViewById(R.id.circle_iv_users_photo).performClick();
        assertEquals(PersonalHomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is expected to be `other`, the second user to join. Their id must travel in
        // the "userId" extra.
        followers.getAdapter().getView(1, null, followers).findViewById(R.id.circle_iv_users_photo).performClick();
        assertEquals(other, shadowOf(info).getNextStartedActivity().getStringExtra("userId"));

        // While the viewer is a member, the button offers to unfollow; the same button toggles
        // between both states.
        assertEquals("取消关注圈子", text(info, R.id.btn_exit_circle));
        info.findViewById(R.id.btn_exit_circle).performClick();
        waitFor(() -> "关注圈子".equals(text(info, R.id.btn_exit_circle)));
        // After leaving, the count, the grid and the store must all agree on one remaining member.
        assertEquals("（1）", text(info, R.id.tv_people_num));
        assertEquals(1, followers.getAdapter().getCount());
        assertNull(server.store.find("circleMembers", "userId", me));
    }

    @Test
    public void membersAreListedAndSearchedByName() {
        // Two users join c1 and nobody logs in, so the member list does not depend on a session.
        FeedData.join(server.store, HomeKit.user(server.store, "13800000001", "小红").getString("userId"), "c1");
        FeedData.join(server.store, HomeKit.user(server.store, "13800000002", "小明").getString("userId"), "c1");
        CircleMemberActivity members = Robolectric.buildActivity(CircleMemberActivity.class,
                new Intent().putExtra("circleId", "c1")).setup().get();
        ListView list = ((PullToRefreshListView) members.findViewById(R.id.plv_all_member)).getRefreshableView();
        // With two members joined, the test expects the adapter to report four rows. The adapter
        // can be null until the first reply arrives, hence the null check.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        EditText name = members.findViewById(R.id.et_find_member);
        // Enter is sent as a down/up pair on an empty search box, and that must raise a prompt
        // instead of searching.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        name.setText("小明");
        members.findViewById(R.id.btn_search_or_not).performClick();
        // Searching by name shrinks the list from four rows to three, with the matching member at
        // position 1.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("小明", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_circle_title)).getText().toString());
    }
}
