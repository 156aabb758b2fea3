/*
 * Starts the stub server on the port of the configured server address and launches IndexActivity
 * against it. It then lets replies arrive for about three seconds and prints the main screen's
 * visible texts and list sizes as an indented tree. The server is stopped whether or not the
 * screen starts.
 */
package com.calranor.shibei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.nio.file.Files;

import stubserver.StubServer;

// The README's start command: the backend stand-in on the configured address, then the app's
// launcher activity under Robolectric; prints what the main screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // URI.getPort returns -1 when the address has no explicit port, so the configured address
        // must name one.
        int port = URI.create(Constants.SERVER_URL()).getPort();
        StubServer server = new StubServer(StubServer.loadData(), Files.createTempDirectory("uploads").toFile()).start(port);
        try {
            IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
            // Each pass runs the queued main-thread work and then sleeps 10 ms so the server and
            // network threads can answer. The 300 passes give roughly 3 seconds of wall time.
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            System.out.println("==== main screen ====");
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first, adding two spaces of indent per level. A hidden or gone view
     * ends its whole branch, so none of its children are printed either.
     */
    private static void print(View view, String indent) {
        // the closed left menu is not on the screen
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.index_left_menu) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // The row count comes from the adapter and not from the child views, since a list holds
        // views only for rows that have been laid out.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            System.out.println(indent + "[list of " + ((AdapterView<?>) view).getAdapter().getCount() + " rows]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
