/*
 * Robolectric tests of BaseNewActivity's loading dialog, using FirstZiXuanHUDActivity as the
 * concrete screen. They call showLoadingDialog and hideLoadingDialog directly and drain the main
 * looper before each check, so any work those calls post has run.
 */
package com.calranor.shibei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.calranor.shibei.activity.FirstZiXuanHUDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The loading dialog is counted: it stays up until every started load has completed.
@RunWith(RobolectricTestRunner.class)
public class BaseNewActivityTest {

    @Test
    public void loadingDialogStaysUntilEveryLoadCompletes() {
        BaseNewActivity activity = Robolectric.buildActivity(FirstZiXuanHUDActivity.class).setup().get();
        activity.showLoadingDialog();
        activity.showLoadingDialog();
        activity.hideLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Two shows and one hide leave the count at 1, so the dialog stays open.
        assertEquals(1, activity.dialogCount);

        activity.hideLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, activity.dialogCount);
    }

    @Test
    public void eachScreenCountsItsOwnLoads() {
        BaseNewActivity first = Robolectric.buildActivity(FirstZiXuanHUDActivity.class).setup().get();
        first.showLoadingDialog();
        BaseNewActivity second = Robolectric.buildActivity(FirstZiXuanHUDActivity.class).setup().get();
        second.showLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the second screen's, because it was shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        second.hideLoadingDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The second screen's hide closes its own dialog even though the first screen still has a
        // load open. This shows the count is kept per activity instance.
        assertFalse(dialog.isShowing());
    }
}
