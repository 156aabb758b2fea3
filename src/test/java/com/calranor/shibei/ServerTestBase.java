package com.calranor.shibei;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

// Starts the backend stand-in for a test and points the app at it.
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(StubServer.loadData(), Files.createTempDirectory("uploads").toFile()).start(0);
        Constants.SERVER_URL = "http://localhost:" + server.port();
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        StubServer.gatewayPays = false;
        // Screens a test leaves open stay registered on the app's EventBus, and the app's flags in
        // PublicStatic keep their values: the next test starts with a new bus and the flags at 0.
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Field flag : PublicStatic.class.getFields()) {
            flag.setInt(null, 0);
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds (the app's replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
