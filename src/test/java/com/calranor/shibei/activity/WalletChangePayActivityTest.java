package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calranor.shibei.R;

import org.junit.Test;

// The two screens with no content of their own open on the wallet frame, and its back button closes them.
public class WalletChangePayActivityTest extends WalletTestBase {

    @Test
    public void emptyScreensOpenOnTheFrame() {
        for (Class<? extends Activity> type : new Class[] {WalletChangePayActivity.class, WalletInputPassActivity.class}) {
            Activity screen = start(type);
            assertEquals(0, ((FrameLayout) screen.findViewById(R.id.fl_content)).getChildCount());
            screen.findViewById(R.id.btn_wallet_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
