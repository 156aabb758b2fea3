/*
 * Drives the three first-use guide screens under Robolectric against the test server and checks
 * two things: a back press leaves each guide open, and its next button finishes it. The main guide
 * is reached by starting IndexActivity and taking the intent it launches, so the test also checks
 * that a first start opens that guide. The product and picks guides are built directly. The main
 * guide's pages are reached through its private views field by reflection, and the test clicks one
 * page per step.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

// The first-use guides: back does not close them; their button does (the main one after four pages).
public class FirstUseGuidesTest extends ServerTestBase {

    /**
     * Sends a full back press, down then up, so a handler acting on either event is exercised. The
     * assertion makes any caller fail at once if back finished the guide.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void mainGuideOpensOnFirstStartAndClosesAfterItsFourPages() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Intent first = shadowOf(index).getNextStartedActivity();
        assertEquals(FirstIndexHUDActivity.class.getName(), first.getComponent().getClassName());
        FirstIndexHUDActivity guide = Robolectric.buildActivity(FirstIndexHUDActivity.class, first).setup().get();
        pressBack(guide);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // The guide keeps its page views in a private list named views; reflection reaches each
        // page's own next button, so every click goes to the button on the page currently shown.
        Field views = FirstIndexHUDActivity.class.getDeclaredField("views");
        views.setAccessible(true);
        // Each pass checks that the pager sits on that page and the guide is still open, then
        // clicks. For example, at page 2 the pager must read 2, and only the click on page 3 may
        // finish the guide.
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pages.getCurrentItem());
            assertFalse(guide.isFinishing());
            ((List<View>) views.get(guide)).get(page).findViewById(R.id.btn_next).performClick();
        }
        assertTrue(guide.isFinishing());
    }

    @Test
    public void productAndPicksGuidesCloseOnlyWithTheirButton() {
        // Both guides are built without an intent and run the same steps, so one loop covers them.
        for (Class<? extends Activity> type : List.of(FirstProductHUDActivity.class, FirstZiXuanHUDActivity.class)) {
            Activity guide = Robolectric.buildActivity(type).setup().get();
            pressBack(guide);
            guide.findViewById(R.id.btn_next).performClick();
            assertTrue(guide.isFinishing());
        }
    }
}
