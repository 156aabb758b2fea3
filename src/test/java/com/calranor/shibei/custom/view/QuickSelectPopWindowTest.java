/*
 * Shows QuickSelectPopWindow on a bare Activity, taps its rb_03 choice, and checks that the
 * registered listener received 3 and the popup closed.
 */
package com.calranor.shibei.custom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.calranor.shibei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The quick-sort popup: a choice reports its index and closes the popup.
@RunWith(RobolectricTestRunner.class)
public class QuickSelectPopWindowTest {

    @Test
    public void choiceReportsItsIndexAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(host);
        // The anchor is made the activity's content so it sits in a window, which showing a popup
        // against it needs.
        host.setContentView(anchor);
        QuickSelectPopWindow pop = new QuickSelectPopWindow(host);
        // A one-element array lets the lambda write a result while the captured local stays
        // effectively final; -1 marks that no choice has arrived.
        int[] chosen = {-1};
        pop.SetOnSelectedChange(position -> chosen[0] = position);
        pop.showPopupWindow(anchor);
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.rb_03).performClick();
        assertEquals(3, chosen[0]);
        assertFalse(pop.isShowing());
    }
}
