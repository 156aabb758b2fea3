/*
 * Opens the platform page for postId bb1, waits for its two funds, reorders them through the yield
 * and popularity popups, and opens the first fund. pick remembers the first data item and then
 * waits until a different object sits in that position, so it returns only after the list has
 * reloaded.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

// The baby-fund platform page: its funds, sorted by the yield and popularity popups.
public class BabyPlatformActivityTest extends ServerTestBase {

    /** Picks an item of a sort popup and waits for the reloaded list. */
    private static void pick(BabyPlatformActivity activity, ListView list, int button, int item) {
        // The comparison is by identity, so a reload that keeps the same fund first still ends the
        // wait, as with the popularity pick below.
        Object shown = list.getItemAtPosition(list.getHeaderViewsCount());
        TestViews.choose(activity.findViewById(button), item);
        waitFor(() -> list.getItemAtPosition(list.getHeaderViewsCount()) != shown);
    }

    @Test
    public void fundsSortByTheChosenYieldOrderAndOpen() {
        Intent intent = new Intent().putExtra("postId", "bb1");
        BabyPlatformActivity activity = Robolectric.buildActivity(BabyPlatformActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.bankProductListView)).getRefreshableView();
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).startsWith("余额宝·博时|"));
        assertEquals("(2)", ((TextView) activity.findViewById(R.id.productCount)).getText().toString());

        // Item 2 of the yield popup reverses the order, so the other fund comes first and the
        // button shows the chosen label.
        pick(activity, list, R.id.yield_rateBtn, 2); // 由低到高
        assertTrue(rows(list).get(0).startsWith("余额宝|"));
        assertEquals("由低到高", ((Button) activity.findViewById(R.id.yield_rateBtn)).getText().toString());
        // "Any popularity" leaves the yield order as it is.
        pick(activity, list, R.id.popularityBtn, 0);
        assertEquals("知名度不限", ((Button) activity.findViewById(R.id.popularityBtn)).getText().toString());
        assertTrue(rows(list).get(0).startsWith("余额宝|"));

        // getView builds a fresh row for the first data position, and its click listener starts
        // the fund page with that fund's id as postId.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent fund = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyProductActivity.class.getName(), fund.getComponent().getClassName());
        assertEquals("55a328e6ef7650fc02092117", fund.getStringExtra("postId"));
    }
}
