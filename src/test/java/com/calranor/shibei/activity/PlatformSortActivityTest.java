/*
 * Robolectric tests for PlatformSortActivity, a directory filled by a sync service. open() starts
 * the screen with a platform type and an origin. It then runs each PlatformUpService start the
 * screen requested, so the local tables hold what the test server returned. stored() counts the
 * rows of those tables. The tests check the sorted list, narrowing by typed letters, opening a
 * platform, removal of a platform marked -1 on a later sync, the bank picker's result, and an
 * empty sync reply that stores nothing but still sends the finish event.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.entity.db.table.BankPlatform;
import com.calranor.shibei.entity.db.table.NetPlatform;
import com.calranor.shibei.entity.db.table.PlatformTable;
import com.calranor.shibei.entity.eventbus.PlatFormUpdateInfo;
import com.calranor.shibei.service.PlatformUpService;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

// The platform A-Z directory and picker, filled by the platform-list sync into the local tables.
public class PlatformSortActivityTest extends ServerTestBase {

    /** Opens the directory of a type and runs the sync service it starts. */
    static Activity open(Class<? extends Activity> screen, int type, int from) {
        Intent intent = new Intent().putExtra("PlatformType", type).putExtra("platformFrom", from);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Robolectric records service starts without running them, so each queued intent is run
        // here by building the service and calling startCommand; the loop drains them one at a
        // time until none is left.
        for (Intent sync; (sync = shadowOf(activity).getNextStartedService()) != null; ) {
            Robolectric.buildService(PlatformUpService.class, sync).create().startCommand(0, 1);
        }
        return activity;
    }

    /** How many rows the local table of the class holds. */
    static int stored(Class<?> table) {
        try {
            // Reads through the app's dataBaseUtils and wraps the checked exception so that
            // callers can use this inside waitFor lambdas.
            return BaseApplication.getInstance().dataBaseUtils.findAll(table).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void syncFillsTheSortedListThatSearchesAndOpensAPlatform() {
        Activity activity = open(PlatformSortActivity.class, 1, 0);
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // The two synced platforms arrive in sorted order.
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).contains("国信财富"));
        assertTrue(rows(list).get(1).contains("稳盈贷"));
        ((EditText) activity.findViewById(R.id.filter_edit)).setText("wen");
        assertEquals(1, rows(list).size());
        // Tapping the row opens NetloanPlatformActivity with that platform's id as
        // netCreditPlatformId.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetloanPlatformActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("plat1", detail.getStringExtra("netCreditPlatformId"));

        // A later sync takes down a platform the server marks with status -1.
        JSONObject plat2 = server.store.find("platforms", "platformId", "plat2");
        plat2.put("status", -1);
        // updateTime is set a minute past now, so this change is later than anything the first
        // sync stored.
        plat2.put("updateTime", System.currentTimeMillis() + 60000);
        // Opening again runs a second sync; the net platform table must drop from two rows to one.
        open(PlatformSortActivity.class, 1, 0);
        waitFor(() -> stored(NetPlatform.class) == 1);
    }

    @Test
    public void bankPickerReturnsTheTappedBankBelowTheHotBanks() {
        // The first open fills the bank table, and the picker is opened again once both banks are
        // stored, so its list is built with them present.
        open(PlatformSortActivity.class, 3, 1);
        waitFor(() -> stored(BankPlatform.class) == 2);
        Activity picker = open(PlatformSortActivity.class, 3, 1);
        ListView list = picker.findViewById(R.id.country_lvcountry);
        // The hot banks view is found inside the list's own hierarchy.
        ListView hot = list.findViewById(R.id.hot_bank);
        assertEquals(List.of("|招商银行|APP|"), rows(hot));
        assertTrue(rows(list).get(0).contains("兴业银行"));
        // Position 1, not 0, picks the bank in the first listed row; the result carries RESULT_OK
        // and that bank's id and name.
        list.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("bank2", shadowOf(picker).getResultIntent().getStringExtra("platformId"));
        assertEquals("兴业银行", shadowOf(picker).getResultIntent().getStringExtra("platformName"));
    }

    /** Hears the sync's finish event. */
    public static class SyncDone {
        /**
         * Holds the mode of the last PlatFormUpdateInfo received; it stays 0 until an event
         * arrives.
         */
        public int mode;

        public void onEventMainThread(PlatFormUpdateInfo event) {
            mode = event.getMode();
        }
    }

    @Test
    public void syncReplyWithoutDataStoresNothingAndStillRefreshes() throws Exception {
        // The sync endpoint answers with no data.
        server.route(call -> null, "/api/platformUpServiceUrl.json");
        SyncDone done = new SyncDone();
        EventBus.getDefault().register(done);
        Activity activity = open(PlatformSortActivity.class, 1, 0);
        // Waits for the finish event with mode 1, then unregisters so the listener does not
        // outlive the test.
        waitFor(() -> done.mode == 1);
        EventBus.getDefault().unregister(done);
        assertEquals(0, rows((ListView) activity.findViewById(R.id.country_lvcountry)).size());
        // No PlatformTable row of type 1 exists, so nothing was stored from the empty reply.
        assertEquals(null, BaseApplication.getInstance().dataBaseUtils.findFirst(
                Selector.from(PlatformTable.class).where("platform_Type", "=", 1)));
    }
}
