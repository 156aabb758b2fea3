/*
 * Covers the signed-in user's collections list and the detail screen of a collected product.
 * Favorites are written straight into the store's favors table with chosen createTime values. The
 * list then loads them from the test server, newest first, which is why row positions can be
 * mapped to items. The tests go through the header popup filter, the search box and long-press
 * removal, and check each result through the row count and the store.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.activity.AccountTest.count;
import static com.calranor.shibei.activity.AccountTest.post;
import static com.calranor.shibei.activity.AccountTest.row;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

// My collections: type filter, search, opening and removing a row; and the collected product detail.
@Config(qualifiers = "h1600dp")
public class PersonalCollectActivityTest extends ServerTestBase {

    /**
     * Writes a favors row for me directly into the store, so no request is made; createTime
     * controls where the row sorts.
     */
    private void collect(JSONObject me, String postId, int postType, long time) {
        JSONObject favor = new JSONObject();
        favor.put("postId", postId);
        favor.put("postType", postType);
        favor.put("userId", me.getString("userId"));
        favor.put("createTime", time);
        server.store.table("favors").add(favor);
    }

    /**
     * Opens the header title popup and clicks the given position in its title_list. In the first
     * test, position 1 narrows the list to one row and position 0 brings back all three.
     */
    private static void choose(PersonalCollectActivity screen, int item) {
        screen.findViewById(R.id.tv_header_center).performClick();
        ListView items = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        items.performItemClick(null, item, item);
    }

    @Test
    public void collectionsFilterSearchOpenAndRemove() {
        JSONObject me = signIn(server, user(server, "13800000060"));
        JSONObject opinion = post(server, user(server, "13800000061"), "看好债市");
        collect(me, opinion.getString("postId"), 1, 3000);
        collect(me, "news1", 2, 2000);
        collect(me, "bid1", 4, 1000);
        PersonalCollectActivity collects = Robolectric.buildActivity(PersonalCollectActivity.class).setup().get();
        ListView list = collects.<PullToRefreshListView>findViewById(R.id.plv_collect).getRefreshableView();
        View nodata = collects.findViewById(R.id.ll_collect_net_nodata);
        // Waits for the first load to finish, with either rows or the no-data view, before the
        // filter is changed.
        waitFor(() -> count(list) > 0 || nodata.getVisibility() == View.VISIBLE);
        choose(collects, 1);
        waitFor(() -> count(list) == 1);
        choose(collects, 0);
        // With createTime 3000, 2000 and 1000 the rows are the opinion, news1 and bid1, so row 1
        // is the news item that opens IndexDetailActivity.
        waitFor(() -> count(list) == 3 && row(list, 2) != null);
        row(list, 1).performClick();
        assertEquals(".activity.IndexDetailActivity", shadowOf(collects).getNextStartedActivity().getComponent().getShortClassName());

        // The header right button shows the search box. Enter is sent as a down and up pair, and
        // "央行" is expected to match one row.
        collects.findViewById(R.id.iv_header_right).performClick();
        EditText box = collects.findViewById(R.id.person_collect_et_soso);
        box.setText("央行");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(list) == 1);
        // Cancelling the search restores the full list of three.
        collects.findViewById(R.id.cancelBtn).performClick();
        waitFor(() -> count(list) == 3 && row(list, 0) != null);

        // Row 0 is the opinion (createTime 3000), so confirming its removal must delete that
        // favors row.
        row(list, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        waitFor(() -> count(list) == 2);
        assertEquals(null, server.store.find("favors", "postId", opinion.getString("postId")));
    }

    @Test
    public void collectedForwardShowsItsText() {
        JSONObject me = signIn(server, user(server, "13800000063"));
        JSONObject forward = post(server, user(server, "13800000064"), "转发看看");
        // Marks the stored post itself as type 20, matching the favorite's type, so the row is
        // shown as a forward with its own text.
        forward.put("postType", 20);
        collect(me, forward.getString("postId"), 20, 1000);
        PersonalCollectActivity collects = Robolectric.buildActivity(PersonalCollectActivity.class).setup().get();
        ListView list = collects.<PullToRefreshListView>findViewById(R.id.plv_collect).getRefreshableView();
        waitFor(() -> count(list) == 1 && row(list, 0) != null);
        assertEquals("转发看看", ((TextView) row(list, 0).findViewById(R.id.tv_opinion_content)).getText().toString());
    }

    @Test
    public void productDetailShowsTheCollectedLoan() {
        collect(signIn(server, user(server, "13800000062")), "bid1", 4, 1000);
        PersonalCollectActivity collects = Robolectric.buildActivity(PersonalCollectActivity.class).setup().get();
        ListView list = collects.<PullToRefreshListView>findViewById(R.id.plv_collect).getRefreshableView();
        waitFor(() -> count(list) == 1);
        // The item position is offset by getHeaderViewsCount because the pull-to-refresh list adds
        // header views. The item is serialized with fastjson and handed over as the postJsonString
        // extra, the way the detail screen receives it.
        String loan = JSON.toJSONString(list.getItemAtPosition(list.getHeaderViewsCount()));
        PersonalCollectProductDetailActivity detail = Robolectric.buildActivity(PersonalCollectProductDetailActivity.class,
                new Intent().putExtra("postJsonString", loan)).setup().get();
        assertEquals("车贷宝A-1208期", ((TextView) detail.findViewById(R.id.pNetloanContent)).getText().toString());
        assertEquals("10.5%", ((TextView) detail.findViewById(R.id.sevenday_yieldTxt)).getText().toString());
        assertEquals("稳盈贷", ((TextView) detail.findViewById(R.id.pNickname)).getText().toString());
        // The collected loan shows no opinion_bank section.
        assertEquals(View.GONE, detail.findViewById(R.id.opinion_bank).getVisibility());
    }
}
