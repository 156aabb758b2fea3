/*
 * Covers only what these two screens do today: the "my circles" list loads empty, and circle
 * creation fills in the picked class. The create form's next button only shows a toast and makes
 * no server call. Nothing is seeded in the store, so the list has nothing to show.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// My circles and create circle, as far as their code goes: an empty list; a class picked, no server call.
public class CircleMainActivityTest extends ServerTestBase {

    @Test
    public void myCirclesLoadsIntoAnEmptyList() {
        // `setup()` runs the activity through create, start and resume, so the header and list
        // exist right away.
        CircleMainActivity mine = Robolectric.buildActivity(CircleMainActivity.class).setup().get();
        assertEquals("我的圈子", ((TextView) mine.findViewById(R.id.tv_header_title)).getText().toString());
        ListView list = mine.findViewById(R.id.plv_circle_list);
        // The adapter is attached only after the load completes, so the test waits for it before
        // counting zero rows.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void createCirclePicksAClassAndIsNotFinished() {
        CircleCreateActivity create = Robolectric.buildActivity(CircleCreateActivity.class).setup().get();
        // The class picker is a popup window, so its list is found through the application's
        // latest popup rather than the activity.
        create.findViewById(R.id.tv_choose_class).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_list)).performItemClick(null, 3, 3);
        // Clicking position 3 is expected to fill in "分类3"; the test expects the position to be
        // reflected in the label.
        assertEquals("分类3", ((TextView) create.findViewById(R.id.et_circle_class)).getText().toString());
        create.findViewById(R.id.btn_next).performClick();
        // The next step makes no request; it only shows the "待完成" toast.
        assertEquals("待完成", ShadowToast.getTextOfLatestToast());
    }
}
