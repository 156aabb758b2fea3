/*
 * Drives the insurance screens under Robolectric against the server that ServerTestBase provides.
 * The first test walks from the article list through the join button to the detail screen and then
 * to its quick-join note, building each screen from the Intent the previous one recorded. The
 * second test calls the home-title adapter directly to check what a recycled row keeps from the
 * post it showed before.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.custom.adapter.CopyOfHomeTitleAdapter;
import com.calranor.shibei.entity.home.Homeposts;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

// The insurance page: its list of insurance articles, join leading to the detail page, and quick join to
// the note on what to prepare.
public class InsuranceTest extends ServerTestBase {

    @Test
    public void listsTheArticlesAndJoinLeadsToTheDetailAndItsQuickJoinNote() {
        IndexInsureActivity page = Robolectric.buildActivity(IndexInsureActivity.class,
                new Intent().putExtra("postId", "n1")).setup().get();
        ListView list = page.findViewById(R.id.insure_list);
        // Articles arrive asynchronously, so the test polls until the list holds its one row;
        // checking earlier would see an empty list.
        waitFor(() -> list.getCount() == 1);
        assertTrue(rows(list).get(0).contains("互助保障计划"));
        page.findViewById(R.id.insure_btn_join).performClick();
        // Robolectric only records started activities, so the recorded Intent is popped here and
        // the detail screen is built from it with the same extras.
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(InsuranceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        InsuranceDetailActivity detail = Robolectric.buildActivity(InsuranceDetailActivity.class, detailIntent).setup().get();
        // The hlv_injoin list must hold seven entries right after setup, with no wait.
        assertEquals(7, ((AdapterView<?>) detail.findViewById(R.id.hlv_injoin)).getAdapter().getCount());
        detail.findViewById(R.id.btn_quick_join).performClick();
        Intent noteIntent = shadowOf(detail).getNextStartedActivity();
        JoinInsureDialogActivity note = Robolectric.buildActivity(JoinInsureDialogActivity.class, noteIntent).setup().get();
        assertTrue(((TextView) note.findViewById(R.id.join_insure_tv_message)).getText().toString().contains("身份证号"));
        note.findViewById(R.id.join_insure_btn_ok).performClick();
        // The ok button must finish the note activity.
        assertTrue(note.isFinishing());
    }

    // The list reuses a three-picture row for the next post; a post without comments has no panel
    // for a long press to open.
    @Test
    public void reusedRowOfAPostWithoutCommentsOpensNoCommentPanel() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        Homeposts commented = threePicturePost(2);
        Homeposts plain = threePicturePost(0);
        CopyOfHomeTitleAdapter adapter = new CopyOfHomeTitleAdapter(context, new ArrayList<>(Arrays.asList(commented, plain)));
        // Passing the view made for position 0 as convertView for position 1 makes the adapter
        // rebind a row that showed the post with two reviews to the post with none. That reuse is
        // the case under test.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        // Gives the recycled row a parent before the long press.
        new FrameLayout(context).addView(row);
        row.performLongClick();
        assertFalse(plain.isOpen());
    }

    /**
     * Builds a post with show type "2" (the three-picture row, per the comment above), a fixed
     * datetime string and the given review count; every other field keeps its default.
     */
    private static Homeposts threePicturePost(int reviews) {
        Homeposts post = new Homeposts();
        post.setShowType("2");
        post.setDatetime("1700000000000");
        post.setReviewNum(reviews);
        return post;
    }
}
