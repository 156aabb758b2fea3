/*
 * Seeds an expert with two followers plus a second user, opens the expert ranking from the home
 * tab and checks its rows. It also checks that a row click opens the expert's home page and that
 * the follow button works with a login and fails without one. Rows are read by asking the adapter
 * for fresh views, so each check sees what the adapter currently holds.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The expert ranking from the home tab, and following an expert from it.
public class IndexExpertActivityTest extends ServerTestBase {

    /**
     * Ids of the seeded expert and the second user, set by open() and used by the store checks.
     */
    private String star, me;
    private ListView list;

    private IndexExpertActivity open() {
        star = HomeKit.user(server.store, "13800001111", "理财明星").getString("userId");
        me = HomeKit.user(server.store, "13800002222", "我").getString("userId");
        // Two follow rows point at the expert, who is expected at rank 1. The table then holds
        // exactly two follows, the count the no-login test expects to remain.
        for (String fan : new String[] {"f1", "f2"}) {
            JSONObject follow = new JSONObject();
            follow.put("userId", fan);
            follow.put("focusUserId", star);
            server.store.table("follows").add(follow);
        }
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.index_lin_expert).performClick();
        IndexExpertActivity experts = Robolectric.buildActivity(IndexExpertActivity.class,
                started(index, IndexExpertActivity.class)).setup().get();
        list = experts.findViewById(R.id.index_list_expert);
        // Both seeded users are expected in the ranking, so the list waits for two rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return experts;
    }

    /**
     * Builds a fresh view for the row and returns its follow button; such a view reflects the
     * adapter's data at that moment only.
     */
    private Button follow(int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.index_lsit_btn_attent);
    }

    @Test
    public void rankingOpensAnExpertAndRefusesAFollowWithoutLogin() {
        IndexExpertActivity experts = open();
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("理财明星", ((TextView) first.findViewById(R.id.index_list_tv_username)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.index_list_tv_ranking)).getText().toString());
        list.performItemClick(first, 0, 0);
        assertEquals(star, started(experts, PersonalOtherHomeActivity.class).getStringExtra("userId"));

        follow(0).performClick();
        // Without a login, the follow fails with a toast naming the expert and adds no follow row.
        waitFor(() -> "关注\"理财明星\"失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store.table("follows").size());
    }

    @Test
    public void expertIsFollowedAndUnfollowed() {
        open();
        HomeKit.login("13800002222");
        follow(0).performClick();
        waitFor(() -> "已关注".equals(follow(0).getText().toString()));
        assertTrue(server.store.select("follows", f -> me.equals(f.getString("userId"))).size() == 1);
        follow(0).performClick();
        waitFor(() -> "+ 关注".equals(follow(0).getText().toString()));
        assertTrue(server.store.select("follows", f -> me.equals(f.getString("userId"))).isEmpty());
        // The second row, the logged-in user's own, shows no follow button.
        assertEquals(View.GONE, follow(1).getVisibility());
    }
}
