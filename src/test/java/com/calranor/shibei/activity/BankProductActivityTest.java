/*
 * Opens a bank product by id and waits for its title, then checks the yield and the list of the
 * bank's other products. That list grows by a page when the scroll view is pulled up. The tests
 * also check the intent the bank logo starts and the share count. The four products seeded in the
 * first test carry createTime 0 to 3, so after a pull the oldest, 理财0, arrives as the fifth row.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.fragment.IndexOptionalPlatformFragmentTest;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The bank-product page: its figures, the other products page by page, its bank, and sharing it.
public class BankProductActivityTest extends ServerTestBase {

    /**
     * The wait on the title returns only once the product has loaded, so callers can read the
     * figures at once.
     */
    private static BankProductActivity open(String id, String title) {
        Intent intent = new Intent().putExtra("postId", id);
        BankProductActivity activity = Robolectric.buildActivity(BankProductActivity.class, intent).setup().get();
        waitFor(() -> title.equals(((TextView) activity.findViewById(R.id.bank_title)).getText().toString()));
        return activity;
    }

    @Test
    public void showsTheProductAndPagesThroughTheOtherProducts() {
        for (int i = 0; i < 4; i++) {
            server.store.table("products").add(JSONObject.parseObject("{\"postId\":\"p" + i + "\",\"postType\":6,"
                    + "\"platformId\":\"bank1\",\"content\":\"理财" + i + "\",\"earningsMode\":\"保本\",\"createTime\":" + i + "}"));
        }
        BankProductActivity activity = open("bank2p1", "兴业金雪球定期");
        assertEquals("3.4%", ((TextView) activity.findViewById(R.id.bankproduct_yield_yearTxt)).getText().toString());
        ListView others = activity.findViewById(R.id.platform_productListview);
        assertEquals(4, rows(others).size());
        assertTrue(rows(others).get(0).contains("招银日日金"));
        // The pull goes to the scroll view around the whole page, not the list, and its refresh
        // listener is called directly.
        TestViews.pullUp((PullToRefreshScrollView) activity.findViewById(R.id.bank_product_scrollview));
        waitFor(() -> rows(others).size() == 5);
        assertTrue(rows(others).get(4).contains("理财0"));

        activity.findViewById(R.id.iv_bank_logo).performClick();
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankPlatformActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("bank2", bank.getStringExtra("bankId"));
    }

    @Test
    public void shareIsReportedAndCounted() {
        // Sharing needs a signed-in user, made by another test class's login helper.
        IndexOptionalPlatformFragmentTest.login(server);
        BankProductActivity activity = open("bank1p1", "招银日日金");
        activity.findViewById(R.id.btn_share).performClick();
        TextView count = activity.findViewById(R.id.tv_shareNum);
        waitFor(() -> "1".equals(count.getText().toString()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share is recorded under the product id with WEIXIN as its source, the count on the
        // page reads 1, and a success toast is shown.
        JSONObject share = server.store.find("shares", "postId", "bank1p1");
        assertEquals("WEIXIN", share.getString("shareSource"));
    }
}
