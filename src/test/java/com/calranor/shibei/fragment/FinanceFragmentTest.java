/*
 * Opens IndexActivity on the finance tab and checks that the header avatar opens the drawer. The
 * header button's label and targets follow the current pager page. The first page opens
 * IndexOptionalActivity. The bank page, reached by tapping the sixth tab, opens
 * FirstProductHUDActivity plus PlatformSortActivity with type 3. After a swipe to page 4 it opens
 * only PlatformSortActivity with type 2.
 */
package com.calranor.shibei.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.FirstProductHUDActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexOptionalActivity;
import com.calranor.shibei.activity.PlatformSortActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

// The market tab: its six pages by tab tap and by swipe, and where the avatar and header button lead.
public class FinanceFragmentTest extends ServerTestBase {

    /**
     * Drains every intent started so far into class:PlatformType strings, with 0 when the extra is
     * absent; draining means each later call sees only new starts.
     */
    static List<String> started(IndexActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        List<String> names = new ArrayList<>();
        // The loop stops when getNextStartedActivity returns null, that is when no started intent
        // is left.
        for (Intent it; (it = shadow.getNextStartedActivity()) != null; ) {
            names.add(it.getComponent().getClassName() + ":" + it.getIntExtra("PlatformType", 0));
        }
        return names;
    }

    @Test
    public void tabsByTapAndSwipeAndHeaderButton() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.index_tab_finance).performClick();
        waitFor(() -> true);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        activity.findViewById(R.id.civ_touxiang_menu).performClick();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.index_drawer)).isDrawerOpen(GravityCompat.START));
        TextView header = activity.findViewById(R.id.headerGoto);
        header.performClick();
        assertTrue(started(activity).contains(IndexOptionalActivity.class.getName() + ":0"));

        // A tap on the last tab jumps past the preloaded pages; the bank page loads its rows.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.indicator)).getChildAt(0);
        // The indicator's first child holds one view per tab, so child 5 is the sixth tab.
        tabs.getChildAt(5).performClick();
        waitFor(() -> true);
        assertEquals(5, pager.getCurrentItem());
        assertEquals("银行", header.getText().toString());
        ListView bank = ((PullToRefreshListView) pager.findViewById(R.id.bankhome_lv)).getRefreshableView();
        // Subtracting header and footer views from getCount leaves the data rows, here 2.
        waitFor(() -> bank.getCount() - bank.getHeaderViewsCount() - bank.getFooterViewsCount() == 2);
        header.performClick();
        List<String> opened = started(activity);
        assertTrue(opened.contains(FirstProductHUDActivity.class.getName() + ":0"));
        assertTrue(opened.contains(PlatformSortActivity.class.getName() + ":3"));

        // A swipe to the baby page: the guide is not shown a second time.
        pager.setCurrentItem(4);
        waitFor(() -> true);
        assertEquals("宝宝平台", header.getText().toString());
        header.performClick();
        // List.of equality demands exactly this one start, so FirstProductHUDActivity must not be
        // started again on this second visit.
        assertEquals(List.of(PlatformSortActivity.class.getName() + ":2"), started(activity));
    }
}
