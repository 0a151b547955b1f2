/*
 * Base for the app's screen tests. It starts one LocalServer for the test JVM and publishes its
 * address in the LocalServer.PROPERTY system property before any App code runs. waitFor steps the
 * main looper until a condition holds or 30 s pass, and nextStarted uses it to return the next
 * screen an activity starts.
 */
package cn.jaldavik.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/**
 * Base of the app's screen tests: one local back end for the test JVM, pointed at by the
 * local.server setting before the App starts, and a bounded wait for its answers.
 */
public abstract class AppTestBase {
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // The field is static and checked for null, so all test classes in one JVM share the same
        // server and its state, such as signed-in users.
        if (server == null) {
            server = new LocalServer();
            // Port 0 picks a free port; the value returned by start is what the App reads from the
            // property.
            System.setProperty(LocalServer.PROPERTY, server.start(0));
        }
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            looper.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next screen the activity starts and returns its intent (permission requests,
     * which every screen makes, are passed over).
     */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // Each poll takes the next intent off the queue; intents without a component are dropped,
        // and the array keeps the last one for the return.
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    protected static ShadowApplication app() {
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
