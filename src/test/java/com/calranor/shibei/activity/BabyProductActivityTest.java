/*
 * Opens a fund page by id, waits for its title, then checks its figures and the two-fund ranking
 * for the default period and for thirty days. It also checks the intents the buy button and the
 * logo start.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

// The baby-fund page: its figures, the ranking of funds by the chosen period, buying and its platform.
public class BabyProductActivityTest extends ServerTestBase {

    @Test
    public void showsTheFundWithItsRankingAndLeadsOn() {
        Intent intent = new Intent().putExtra("postId", "55a328e6ef7650fc02092117");
        BabyProductActivity activity = Robolectric.buildActivity(BabyProductActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.baby_product_title);
        waitFor(() -> "余额宝".equals(title.getText().toString()));
        assertEquals("3.02%", ((TextView) activity.findViewById(R.id.baby_yield_7)).getText().toString());
        assertEquals("支付宝", ((TextView) activity.findViewById(R.id.tv_issue_agency)).getText().toString());

        ListView ranking = activity.findViewById(R.id.platform_productListview);
        // Each row string joins the rank, name and yield texts with a trailing | each, as
        // TestViews.texts builds it.
        assertEquals(List.of("1|余额宝·博时|2.94%|", "2|余额宝|2.82%|"), rows(ranking));
        // The thirty-day ranking is checked right after the click, with no wait, so the switch
        // works without a fresh load finishing first.
        activity.findViewById(R.id.tv_thirty).performClick();
        assertEquals(List.of("1|余额宝·博时|2.9%|", "2|余额宝|2.76%|"), rows(ranking));

        // The buy button opens a WebActivity with the fund's purchase address in openUrl, and the
        // logo opens the platform page with its id in postId.
        activity.findViewById(R.id.babayproduct_btn).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("https://www.alipay.com/", buy.getStringExtra("openUrl"));
        activity.findViewById(R.id.iv_baby_logo).performClick();
        Intent platform = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyPlatformActivity.class.getName(), platform.getComponent().getClassName());
        assertEquals("bb1", platform.getStringExtra("postId"));
    }
}
