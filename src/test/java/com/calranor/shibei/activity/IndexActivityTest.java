/*
 * Checks the main screen's tab switching, its left drawer, and the static launchers that fragments
 * use to bring that screen up at a given tab or finance page. The helpers run pending fragment
 * transactions before looking, so a fragment just committed by a click is already in place when
 * read. The drawer test posts a login event on the event bus and waits for the left menu to change
 * from the login fragment to the personal one. The finance test pauses and resumes the screen
 * after each launcher before reading the pager.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.fragment.BabyFragment;
import com.calranor.shibei.fragment.BankFragment;
import com.calranor.shibei.fragment.DynamicFragment;
import com.calranor.shibei.fragment.FinanceFragment;
import com.calranor.shibei.fragment.FindFragment;
import com.calranor.shibei.fragment.IndexFragment;
import com.calranor.shibei.fragment.LoginFragment;
import com.calranor.shibei.fragment.NetloanFragment;
import com.calranor.shibei.fragment.PersonalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// The main screen: its tabs switch, and its left menu opens and follows the login.
public class IndexActivityTest extends ServerTestBase {

    /**
     * Returns whatever fragment sits in the container with that id; pending transactions run first
     * so a replace just committed is seen.
     */
    private static Fragment at(IndexActivity activity, int id) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    /**
     * True when any attached fragment of the given type is visible; the loop skips null entries in
     * the manager's list.
     */
    private static boolean shown(IndexActivity activity, Class<?> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tabsSwitchAndLeftMenuFollowsLogin() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(shown(activity, IndexFragment.class));

        activity.findViewById(R.id.index_tab_finance).performClick();
        assertTrue(shown(activity, FinanceFragment.class));
        // Called statically while the screen is live, switchFragment(0, 3) must bring up the
        // dynamic tab.
        IndexActivity.switchFragment(0, 3);
        assertTrue(shown(activity, DynamicFragment.class));

        DrawerLayout drawer = activity.findViewById(R.id.index_drawer);
        activity.openLeftMenu();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(at(activity, R.id.index_left_menu) instanceof LoginFragment);
        // Login state 1 goes out on the event bus; the drawer's swap to the personal fragment is
        // waited for rather than asserted at once.
        EventBusUtils.sendEventBusLoginMsg(1);
        waitFor(() -> at(activity, R.id.index_left_menu) instanceof PersonalFragment);
    }

    @Test
    public void tabLaunchersOpenTheMainScreenAtTheirTab() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The first launcher's intent must name IndexActivity, and the live screen must show the
        // tab that each launcher names.
        FindFragment.actionStart(activity);
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(activity, FindFragment.class));
        FinanceFragment.actionStart(activity);
        assertTrue(shown(activity, FinanceFragment.class));
        DynamicFragment.actionStart(activity);
        assertTrue(shown(activity, DynamicFragment.class));
        IndexFragment.actionStart(activity);
        assertTrue(shown(activity, IndexFragment.class));
        // The personal launcher is checked only for starting the main screen, not for a visible
        // tab.
        PersonalFragment.actionStart(activity);
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Returning to the main screen resumes the finance tab, which opens the launcher's page.
    @Test
    public void financePageLaunchersOpenTheFinanceTabAtTheirPage() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity activity = controller.get();
        NetloanFragment.actionStart(activity);
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(activity, FinanceFragment.class));
        // After pause and resume, the finance pager reads 3 for NetloanFragment, 4 for
        // BabyFragment and 5 for BankFragment.
        assertEquals(3, financePage(controller.pause().resume().get()));
        BabyFragment.actionStart(activity);
        assertEquals(4, financePage(controller.pause().resume().get()));
        BankFragment.actionStart(activity);
        assertEquals(5, financePage(controller.pause().resume().get()));
    }

    /**
     * Reads the finance tab's pager position, or returns -1 when no finance fragment is attached.
     */
    private static int financePage(IndexActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinanceFragment) {
                return ((ViewPager) f.getView().findViewById(R.id.viewPager)).getCurrentItem();
            }
        }
        return -1;
    }
}
