package ad.loader;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import ad.sdk.init.AdSdkInitializer;
import adserver.AdServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the ad server stand-in and the SDK the way its caller does. */
public abstract class AggregatorTestBase {
    protected AdServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = new AdServer();
        server.start();
        AdSdkInitializer.getInstance().initWithChannel(RuntimeEnvironment.getApplication(), "test-channel");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
