/*
 * Walks the product tabs of the market page in IndexActivity. open taps the finance tab, then the
 * tab strip child at the given index, finds the fragment of the given class and waits until its
 * pull-to-refresh list has rows. page searches the fragment manager for an instance of that class
 * and fails the test if none is attached. The activity field is set by open, or by a test that
 * builds the activity itself, and later intent checks read from it. The tests cover chart data and
 * the sort popup, paging by pull-up, the offline retry panel, the offline cache, and row taps
 * versus logo taps.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// The five product tabs of the market page: lists with charts, the sort popup, paging, the cache
// and the row taps.
public class ProductTabsTest extends ServerTestBase {
    /**
     * Replaced on every open; the bank test reads started intents from whichever activity was
     * built last.
     */
    private IndexActivity activity;

    private Fragment page(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Reaching this means the tab click did not attach a fragment of that class.
        throw new AssertionError(type + " not shown");
    }

    private PullToRefreshListView open(int tab, Class<? extends Fragment> page, int listId) {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.index_tab_finance).performClick();
        // The condition is true at once, so this call is made for waitFor's own effect and not as
        // a check.
        waitFor(() -> true);
        // The indicator's first child holds the tab views, and the tests here pass indexes 1 to 5.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(tab).performClick();
        waitFor(() -> true);
        PullToRefreshListView list = page(page).getView().findViewById(listId);
        // Returns only once at least one row is shown, so callers may read row 0 right away.
        waitFor(() -> rows(list.getRefreshableView()).size() > 0);
        return list;
    }

    @Test
    public void netCurrentShowsChartsAndSortsByYield() {
        PullToRefreshListView list = open(1, NetCurrentFragment.class, R.id.pull_refresh_lv_net_currnet);
        ListView rows = list.getRefreshableView();
        assertTrue(rows(rows).get(0).contains("国信活期宝"));
        assertNotNull(((PieChart) rows.findViewById(R.id.net_current_yield_distribution)).getData());
        // findViewById on a ListView searches only its current child views, so the list is
        // scrolled first to bring the sort control into them.
        rows.setSelection(2);
        waitFor(() -> rows.getFirstVisiblePosition() == 2);
        rows.findViewById(R.id.ll_quick_sort).performClick();
        // The popup is taken from Robolectric's record of the latest popup window; rb_01 selects a
        // sort that moves a different product to the top.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.rb_01).performClick();
        waitFor(() -> rows(rows).get(0).contains("稳盈宝活期"));
        assertTrue(rows(rows).get(1).contains("国信活期宝"));
    }

    @Test
    public void netDepositPagesToTheEnd() {
        // Six deposit products whose createTime falls by 1 ms each, so d0 is the newest; the test
        // expects 5 rows on the first page and 7 after one pull-up.
        for (int i = 0; i < 6; i++) {
            server.store.table("products").add(JSONObject.parseObject("{\"postId\":\"d" + i + "\",\"postType\":12,"
                    + "\"platformId\":\"plat2\",\"content\":\"定存" + i + "\",\"createTime\":" + (1451000000000L - i) + "}"));
        }
        PullToRefreshListView list = open(2, NetDepositFragment.class, R.id.pull_refresh_lv_net_currnet);
        assertEquals(5, rows(list.getRefreshableView()).size());
        TestViews.pullUp(list);
        waitFor(() -> rows(list.getRefreshableView()).size() == 7);
    }

    @Test
    public void netloanWithoutNetworkOrCacheShowsRetryThatReloads() {
        ConnectivityManager manager = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected state can be restored before the retry.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // A null active network makes the app offline before the activity is built, so the first
        // load of tab 3 finds no network and, with nothing cached, shows the failure panel.
        shadowOf(manager).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.index_tab_finance).performClick();
        waitFor(() -> true);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(3).performClick();
        waitFor(() -> true);
        View page = page(NetloanFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.net_fail).getVisibility());
        // Restored before the retry button is clicked, so the reload succeeds, two rows appear and
        // the panel hides.
        shadowOf(manager).setActiveNetworkInfo(connected);
        page.findViewById(R.id.btn_check_net).performClick();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.nethome_lv)).getRefreshableView();
        waitFor(() -> rows(rows).size() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.net_fail).getVisibility());
    }

    @Test
    public void babyListIsShownFromTheCacheWhenOffline() {
        // The first open happens online and fills the cache; after both the network and the server
        // are gone, the second open must still show the two cached rows.
        open(4, BabyFragment.class, R.id.babyhome_lv);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        List<String> rows = rows(open(4, BabyFragment.class, R.id.babyhome_lv).getRefreshableView());
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("余额宝·博时"));
    }

    @Test
    public void bankRowOpensTheProductAndItsLogoTheBank() {
        ListView list = open(5, BankFragment.class, R.id.bankhome_lv).getRefreshableView();
        // Position getHeaderViewsCount is the first product after the header rows.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(TestViews.texts(row).contains("兴业金雪球定期"));
        // The row body and the logo are separate targets: the body starts the product page with
        // its postId, and the logo starts the bank page with its bankId.
        row.findViewById(R.id.containerRL).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("bank2p1", product.getStringExtra("postId"));
        row.findViewById(R.id.bankProductLogo).performClick();
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankPlatformActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("bank2", bank.getStringExtra("bankId"));
    }
}
