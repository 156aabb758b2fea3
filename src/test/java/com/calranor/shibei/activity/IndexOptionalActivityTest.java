/*
 * Seeds two picks for one user, logs in, opens the picks screen from the left menu and drives the
 * pin, unpin and delete buttons on each row. Rows are read by building fresh adapter views. Each
 * step waits for the list to reload before checking its order or size. A second test opens the
 * screen with no one logged in.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static org.junit.Assert.assertEquals;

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

// My picks (我的自选) from the left menu: the product list, a pick pinned, unpinned and deleted.
public class IndexOptionalActivityTest extends ServerTestBase {

    private ListView list;

    /**
     * Adds one unpinned pick (isSort 0). With bank1p1 at time 2 and cur1 at time 1, the later one
     * is expected on top.
     */
    private void pick(String userId, String postId, int postType, long time) {
        JSONObject pick = new JSONObject();
        pick.put("userId", userId);
        pick.put("postId", postId);
        pick.put("postType", postType);
        pick.put("isSort", 0);
        pick.put("createTime", time);
        server.store.table("picks").add(pick);
    }

    private String name(int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.index_optional_tv_public_name)).getText().toString();
    }

    private Button button(int row, int id) {
        return list.getAdapter().getView(row, null, list).findViewById(id);
    }

    @Test
    public void picksArePinnedUnpinnedAndDeletedDownToNone() {
        String me = HomeKit.user(server.store, "13800008888", "我").getString("userId");
        pick(me, "cur1", 11, 1);
        pick(me, "bank1p1", 6, 2);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeKit.login("13800008888");
        index.openLeftMenu();
        // The menu's fragment changes after the login, so the test waits until the picks entry
        // exists.
        waitFor(() -> index.findViewById(R.id.rl_my_choose) != null);
        index.findViewById(R.id.rl_my_choose).performClick();
        IndexOptionalActivity picks = Robolectric.buildActivity(IndexOptionalActivity.class,
                started(index, IndexOptionalActivity.class)).setup().get();
        list = picks.findViewById(R.id.index_fragment_list_public);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("招银日日金", name(0));
        list.performItemClick(null, 0, 0);
        // A postType 6 pick opens the bank product screen with its postId.
        assertEquals("bank1p1", started(picks, BankProductActivity.class).getStringExtra("postId"));

        // Pinning the second row, cur1, moves it to the top, and its button then reads as unpin;
        // unpinning it restores the time order.
        button(1, R.id.index_slide_edit).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && "稳盈宝活期".equals(name(0)));
        assertEquals("取消置顶", button(0, R.id.index_slide_edit).getText().toString());
        button(0, R.id.index_slide_edit).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2 && "招银日日金".equals(name(0)));

        // Deleting both rows empties the table and switches the screen to its no-data layout.
        button(0, R.id.index_slide_delete).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        button(0, R.id.index_slide_delete).performClick();
        waitFor(() -> picks.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picks.findViewById(R.id.ll_has_data).getVisibility());
        assertEquals(0, server.store.table("picks").size());
    }

    @Test
    public void withoutLoginThePicksAskForIt() {
        // Built directly with no one logged in, the screen shows no data and starts the login
        // screen.
        IndexOptionalActivity picks = Robolectric.buildActivity(IndexOptionalActivity.class).setup().get();
        waitFor(() -> picks.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        started(picks, PersonalLoginActivity.class);
    }
}
