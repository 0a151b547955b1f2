/*
 * Gives each aggregator test a fresh local AdServer, an SDK initialised with the channel
 * test-channel and a set-up Activity, and stops the server afterwards. Main-looper tasks only run
 * when a test idles the looper, so subclasses wait through waitFor, which pumps the looper while
 * polling. allowClick clears the process-wide click throttle, and loadSplash puts a parsed splash
 * reply in place before a test makes its own request.
 */
package ad.loader;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.callback.SplashAdListener;
import ad.common.UserSession;
import ad.sdk.init.AdSdkInitializer;
import app.ad.error.AdError;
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
        // Polls every 20 ms and idles the main looper before each check, so callbacks posted there
        // can run and change the condition; a condition that throws fails the test at once.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }

    /** Clicks are throttled to one per 2 s of wall time across the process. */
    protected static void allowClick() throws Exception {
        // Setting lastThrottleTime to 0 makes the last click look long past, so the next
        // performClick is not swallowed.
        Field last = UserSession.class.getDeclaredField("lastThrottleTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Loads the S2S splash for slot into a new content container of activity. */
    protected FrameLayout loadSplash(String slot) throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // Making the container the activity's content attaches the splash to a window.
        activity.setContentView(container);
        AtomicBoolean loaded = new AtomicBoolean();
        new SplashAd.Builder(activity).setAdUnitId(slot).setContainer(container).setTimeout(5)
                .setListener(new SplashAdListener() {
                    public void onAdLoaded() { loaded.set(true); }
                    public void onAdClick(String url) { }
                    public void onAdPresent() { }
                    public void onAdCountdown(int sec) { }
                    public void onAdError(AdError error) { }
                }).build().load();
        waitFor(loaded::get);
        return container;
    }
}
