/*
 * Seeds eight favorites for user u1 straight into the server's store, opens
 * PersonalCollectActivity and checks the rows it lists. Each seeded pair gives a postId and a
 * postType, and the rows come out in the same order as the array. The test then checks the yields
 * shown on the product rows and clicks every row, recording which activity each one starts and
 * with which netloan_type. Last, it long-presses one bank product row and expects a MyDialog.
 */
package com.calranor.shibei.holder.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.activity.PersonalCollectActivity;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.fragment.IndexOptionalPlatformFragmentTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

// Collected finance items in my collection: products show their yields, each row opens its page; a long press
// offers removal.
public class FinanceCollectHoldersTest extends ServerTestBase {

    @Test
    public void rowsShowYieldsOpenTheirPagesAndLongPressOffersRemoval() {
        // Logs in against the shared server before any favorites exist, so the seeded rows belong
        // to the session user.
        IndexOptionalPlatformFragmentTest.login(server);
        // The expected list below shows what each postType leads to: for example, 7 opens
        // NetloanPlatformActivity, and 4, 11 and 12 each open NetloanProductActivity with that
        // same number as netloan_type.
        String[][] items = {{"plat1", "7"}, {"bank1", "8"}, {"bb1", "9"}, {"bank1p1", "6"},
                {"bid1", "4"}, {"cur1", "11"}, {"dep1", "12"}, {"baby2", "5"}};
        for (int i = 0; i < items.length; i++) {
            // createTime falls from 1000 for plat1 to 993 for baby2, and the rows appear in that
            // order.
            server.store.table("favors").add(JSONObject.parseObject("{\"postId\":\"" + items[i][0] + "\",\"postType\":"
                    + items[i][1] + ",\"userId\":\"u1\",\"createTime\":" + (1000 - i) + "}"));
        }
        PersonalCollectActivity activity = Robolectric.buildActivity(PersonalCollectActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.plv_collect)).getRefreshableView();
        // Rows load from the server after setup, so this polls until all eight are shown.
        waitFor(() -> TestViews.rows(list).size() == items.length);
        String[] yields = {"4.35%", "10.5%", "7.3%", "9.0%", "3.1%"};
        // Only rows 3 to 7, the product rows, carry a yield: row 3 + i must contain yields[i], so
        // "4.35%" goes with bank1p1 and "3.1%" with baby2.
        for (int i = 0; i < yields.length; i++) {
            // The row text is the failure message, so a miss shows what the row held.
            assertTrue(TestViews.rows(list).get(3 + i), TestViews.rows(list).get(3 + i).contains(yields[i]));
        }
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // Positions are offset by the pull-to-refresh list's header count, so item i is at
            // headers + i; passing null as convertView inflates a fresh row.
            list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list).performClick();
            // getNextStartedActivity consumes the intent, so each loop pass reads the intent
            // started by its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A missing netloan_type reads as the default 0, which gives ":0" for the platform and
            // bank rows.
            opened.add(next.getComponent().getShortClassName() + ":" + next.getIntExtra("netloan_type", 0));
        }
        assertEquals(List.of(".activity.NetloanPlatformActivity:0", ".activity.BankPlatformActivity:0",
                ".activity.BabyPlatformActivity:0", ".activity.BankProductActivity:0",
                ".activity.NetloanProductActivity:4", ".activity.NetloanProductActivity:11",
                ".activity.NetloanProductActivity:12", ".activity.BabyProductActivity:0"), opened);

        // Position 3 holds bank1p1, the bank product whose row must show the name checked next.
        View bankRow = list.getAdapter().getView(list.getHeaderViewsCount() + 3, null, list);
        assertTrue(TestViews.texts(bankRow).contains("招银日日金"));
        bankRow.performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
    }
}
