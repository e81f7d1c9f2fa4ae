/*
 * Starts one BackendServer on port 8080 from the data file before a test class runs and stops it
 * after the class finishes. Because the server is a static field, every test in the class shares
 * its state. The helpers let tests wait on Robolectric's paused main looper so answers posted back
 * from other threads can run.
 */
package com.talrivex.magnifier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

/** Runs the backend stand-in on the address BuildConfig names for the tests that extend it, and waits for the app's answers. */
public class TestBackend {
    public static BackendServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new BackendServer(8080, "stubs/backend/data.json");
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Polls for up to 15 seconds and fails with "timed out" after that. Each pass idles the main
     * looper, then sleeps 20 ms so network threads can post. A final idle runs whatever the last
     * post queued once the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
