/*
 * Opens MessageInfo without a server and checks that setup fills the content frame with one view
 * and leaves the activity running.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The message info page opens on its layout.
@RunWith(RobolectricTestRunner.class)
public class MessageInfoTest {

    @Test
    public void opensOnItsLayout() {
        MessageInfo info = Robolectric.buildActivity(MessageInfo.class).setup().get();
        // android.R.id.content is the frame that setContentView fills, so one child means the
        // layout was set.
        assertEquals(1, ((ViewGroup) info.findViewById(android.R.id.content)).getChildCount());
        assertFalse(info.isFinishing());
    }
}
