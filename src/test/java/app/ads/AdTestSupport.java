/*
 * Shared setup for the ad tests. It registers placements for an app id, starts the SDK again with
 * a config for that app, and builds a running activity. Tests can then find the container and run
 * the main looper until a callback arrives. Call startSdk before container, because container
 * reads the child that startSdk places in the content view.
 */
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fn.sdk.library.AdService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.config.AdConfig;

/**
 * Starts the SDK for an app whose placements the service stand-in is given, on a shown activity
 * whose content is a FrameLayout container.
 */
public final class AdTestSupport {
    private AdTestSupport() { }

    /**
     * The placements are put before init, so they are registered for appId by the time the SDK
     * starts with that app id.
     */
    public static Activity startSdk(String appId, AdService.Placement... placements) {
        for (AdService.Placement placement : placements) {
            AdService.getInstance().put(appId, placement);
        }
        // The flag is reset before init, so a flag left set by an earlier test does not carry over
        // into this start.
        AdConfig.setInitialized(false);
        AdSdk.init(RuntimeEnvironment.getApplication(), new AdConfig.AdConfigBuilder().setAppId(appId).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    public static FrameLayout container(Activity activity) {
        // This returns the first child of the content view. It is the FrameLayout set by startSdk,
        // or null if no content was ever set.
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs the main looper, where the network stand-ins answer, until the latch opens (at most
     * ten seconds).
     */
    public static void runUntil(CountDownLatch latch) throws InterruptedException {
        // 400 rounds of a 25 ms wait give the ten-second cap. Idling before each wait runs the
        // posted callbacks that count the latch down. The final idle also runs work posted after
        // the latch opened.
        for (int i = 0; i < 400 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(25, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
