/*
 * Opens ZiXuanPlatformSortActivity through PlatformSortActivityTest.open and walks its three tabs,
 * waiting on the row count of each. There are two platforms by default, one on the baby tab and
 * two on the bank tab. Row taps on the baby and bank tabs start BabyPlatformActivity with a postId
 * and BankPlatformActivity with a bankId.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;

// Browsing all platforms in three tabs to pick from: each tab is filled by the sync it starts.
public class ZiXuanPlatformSortActivityTest extends ServerTestBase {

    @Test
    public void tabsFillAfterTheSyncAndABankRowOpensThatBank() {
        Activity activity = PlatformSortActivityTest.open(ZiXuanPlatformSortActivity.class, 0, 0);
        ListView list = activity.findViewById(R.id.country_lvcountry);
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).contains("国信财富"));

        ((RadioButton) activity.findViewById(R.id.rb_baby)).setChecked(true);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("支付宝"));
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so each check reads only the start
        // caused by the tap just before.
        Intent baby = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyPlatformActivity.class.getName(), baby.getComponent().getClassName());
        assertEquals("bb1", baby.getStringExtra("postId"));

        ((RadioButton) activity.findViewById(R.id.rb_bank)).setChecked(true);
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0).contains("兴业银行"));
        // Starting at getHeaderViewsCount() skips any header views, so this taps the first bank
        // row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankPlatformActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("bank2", bank.getStringExtra("bankId"));
    }
}
