/*
 * Drives the search screen reached from the home tab: hot-word taps, typed queries sent with the
 * enter key, type filter check boxes, pull-up paging and the search history list. Seeded notes
 * give a known number of hits, so paging can be traced from ten rows to twelve and then to the end
 * toast. Results are read from the adapter wrapped inside the list's header adapter, so header
 * rows never enter the counts. The last test finds a user by nickname and follows that user once
 * logged in.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.HomeKit.started;
import static com.calranor.shibei.TestViews.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// Search from the home tab: hot words, typed words, type filters, paging, the local history, and
// following a user found.
public class IndexSearchActivityTest extends ServerTestBase {

    /**
     * The open screen and its result list, set by open() for every helper below.
     */
    private IndexSearchActivity search;
    private PullToRefreshListView results;

    private void open() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.indexfragment_tv_soso).performClick();
        search = Robolectric.buildActivity(IndexSearchActivity.class, started(index, IndexSearchActivity.class)).setup().get();
        results = search.findViewById(R.id.index_optoional_titleListView);
    }

    /**
     * Unwraps the header adapter so counts and positions refer to result rows only.
     */
    private ListAdapter rows() {
        return ((HeaderViewListAdapter) results.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private PersonalCollectListEntity row(int i) {
        return (PersonalCollectListEntity) rows().getItem(i);
    }

    /**
     * Types the word and sends a full enter press, down then up, which starts the search from the
     * box.
     */
    private void enter(String word) {
        EditText box = search.findViewById(R.id.index_et_search);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Creates n posts by one author, with times one millisecond apart; twelve hits give a first
     * page of ten and a second page of two.
     */
    private void notes(int n) {
        String author = HomeKit.user(server.store, "13800004444", "作者").getString("userId");
        for (int i = 0; i < n; i++) {
            HomeKit.post(server.store, "n" + i, author, "理财笔记" + i, 1400000000000L + i).put("content", "笔记正文");
        }
    }

    @Test
    public void hotWordsTypeFiltersAndPaging() {
        notes(12);
        open();
        GridView hot = search.findViewById(R.id.index_search_grid);
        // Four hot words are expected; tapping the first fills the box and swaps the search panel
        // for the result list.
        waitFor(() -> hot.getAdapter().getCount() == 4);
        hot.performItemClick(hot.getAdapter().getView(0, null, hot), 0, 0);
        assertEquals("余额宝", ((TextView) search.findViewById(R.id.index_et_search)).getText().toString());
        waitFor(() -> search.findViewById(R.id.index_soso_rel_list).isShown() && rows().getCount() > 0);
        assertEquals(View.GONE, search.findViewById(R.id.index_soso_rel_search).getVisibility());

        enter("笔记");
        waitFor(() -> rows().getCount() == 10);
        pullUp(results);
        waitFor(() -> rows().getCount() == 12);
        pullUp(results);
        waitFor(() -> "已经没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));

        enter("理财");
        // The unfiltered 理财 results are expected to start with a row not of type 1.
        waitFor(() -> rows().getCount() == 10 && row(0).getPostType() != 1);
        // This filter keeps type 2 results only; clicking it again empties the rows at once, as
        // the next check reads without waiting.
        search.findViewById(R.id.index_search_cb_screen2).performClick();
        waitFor(() -> rows().getCount() > 0 && row(0).getPostType() == 2);
        for (int i = 0; i < rows().getCount(); i++) {
            assertEquals(2, row(i).getPostType());
        }
        search.findViewById(R.id.index_search_cb_screen2).performClick();
        assertEquals(0, rows().getCount());
    }

    @Test
    public void everySearchStaysInTheHistoryUntilCleared() {
        notes(12);
        open();
        ListView history = search.findViewById(R.id.index_search_listview_history);
        enter("理财");
        waitFor(() -> rows().getCount() == 10);
        enter("笔记");
        waitFor(() -> rows().getCount() == 10 && row(0).getPostType() == 1);
        enter("降准");
        // Three distinct searches make three history entries; clicking the middle one refills the
        // box with 笔记 and reruns that search.
        waitFor(() -> history.getAdapter().getCount() == 3);

        history.performItemClick(null, 1, 1);
        assertEquals("笔记", ((TextView) search.findViewById(R.id.index_et_search)).getText().toString());
        waitFor(() -> rows().getCount() == 10 && row(0).getPostType() == 1);
        // Clearing empties the history straight away, since the count is read without waiting.
        search.findViewById(R.id.index_iv_clean).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void aUserFoundBySearchIsFollowed() {
        JSONObject expert = HomeKit.user(server.store, "13800006666", "理财达人");
        expert.put("signature", "十年理财经验");
        HomeKit.user(server.store, "13800005555", "我");
        open();
        // This filter is expected to limit results to users, so exactly one row matches 达人.
        search.findViewById(R.id.index_search_cb_screen6).performClick();
        enter("达人");
        waitFor(() -> rows().getCount() == 1);
        View row = rows().getView(0, null, results.getRefreshableView());
        assertEquals("理财达人", ((TextView) row.findViewById(R.id.index_search_nickname)).getText().toString());
        assertEquals("十年理财经验", ((TextView) row.findViewById(R.id.index_search_sign)).getText().toString());

        // The same row view is clicked before and after login; the first click only shows the
        // toast and starts login, adding no follow.
        row.findViewById(R.id.index_search_attent).performClick();
        waitFor(() -> "您还未登录，请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        started(search, PersonalLoginActivity.class);

        HomeKit.login("13800005555");
        row.findViewById(R.id.index_search_attent).performClick();
        waitFor(() -> server.store.table("follows").size() == 1);
        assertEquals(expert.getString("userId"), server.store.table("follows").get(0).getString("focusUserId"));
        // After the follow, the row's isFocus becomes 1 and a freshly built row no longer shows
        // its follow button.
        waitFor(() -> row(0).getIsFocus() == 1);
        assertNotEquals(View.VISIBLE, rows().getView(0, null, results.getRefreshableView())
                .findViewById(R.id.index_search_attent).getVisibility());
    }
}
