/*
 * Robolectric tests for ProductSelectActivity, opened from the NetloanFragment inside
 * IndexActivity. openNetloanTab() reaches the fragment through the finance tab and an indicator
 * tab, keeps its page and list in fields, and waits for two products. filter() then opens the
 * picker from that page and chooses one grid option. It passes the picker's result back to
 * IndexActivity by hand, since Robolectric does not deliver results between activities built
 * separately. The tests check the narrowed list and the empty state that a later pull-down clears.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.fragment.NetloanFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

// The product filter: its dimensions come from the server, and the choice narrows the tab's list.
public class ProductSelectActivityTest extends ServerTestBase {

    /**
     * These fields are set by openNetloanTab and read by filter(), so that call must come first.
     */
    private IndexActivity activity;
    private PullToRefreshListView list;
    private View page;

    private void openNetloanTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.index_tab_finance).performClick();
        waitFor(() -> true);
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(3).performClick();
        waitFor(() -> true);
        // Scans every fragment the manager holds; the last NetloanFragment found supplies page and
        // list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NetloanFragment) {
                page = f.getView();
                list = page.findViewById(R.id.nethome_lv);
            }
        }
        waitFor(() -> rows(list.getRefreshableView()).size() == 2);
    }

    /** Opens the filter from the tab, picks one option of the grid for paramName, commits it. */
    private void filter(String paramName, int option) {
        page.findViewById(R.id.btn_product_select).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The picker must be requested with postType 4, and it is rebuilt from that same intent.
        assertEquals(4, request.getIntExtra("postType", 0));
        ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class, request).setup().get();
        // Grids appear once the dimensions load, each tagged with its paramName, so the wait is on
        // the tag lookup.
        waitFor(() -> select.findViewById(R.id.ll_container_selecte).findViewWithTag(paramName) != null);
        GridView grid = select.findViewById(R.id.ll_container_selecte).findViewWithTag(paramName);
        // option is the position within that grid; committing after the click finishes the picker
        // with a result.
        grid.performItemClick(null, option, option);
        select.findViewById(R.id.tv_select_commit).performClick();
        assertTrue(select.isFinishing());
        // The picker's code and intent are handed to IndexActivity as the answer to the original
        // request.
        shadowOf(activity).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void chosenBackgroundNarrowsTheList() {
        openNetloanTab();
        filter("backdrop", 2); // 国资系
        ListView rows = list.getRefreshableView();
        waitFor(() -> rows(rows).size() == 1);
        assertTrue(rows(rows).get(0).contains("企业周转贷B-0930期"));
    }

    @Test
    public void filterMatchingNothingShowsNoDataAndNextPullDropsIt() {
        openNetloanTab();
        filter("yieldRange", 2); // 6%-9%
        ListView rows = list.getRefreshableView();
        waitFor(() -> rows(rows).isEmpty());
        // With no rows, the iv_nodata view is shown.
        assertEquals(View.VISIBLE, rows.findViewById(R.id.iv_nodata).getVisibility());
        // A pull-down reloads without the chosen filter and brings back both products.
        TestViews.pullDown(list);
        waitFor(() -> rows(rows).size() == 2);
    }
}
