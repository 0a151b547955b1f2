/*
 * Tests SplashAd for the gdt and sigmob channels, and for a sigmob strategy that points at
 * KuaiShouSplashAdAdapter. Each splash must be shown, clicked and then dismissed, leaving the
 * container empty. showAndClick starts the SDK with a splash placement and loads into the
 * activity's FrameLayout. It runs the looper until shown or error, clicks the placed view, then
 * moves the looper clock forward by showMs so the splash can finish.
 */
package app.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.ads.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdTest {
    private final List<String> events = new ArrayList<>();
    /**
     * This latch opens on onAdShown or onError. An exposure that follows shown is still recorded
     * in the last idle of runUntil.
     */
    private final CountDownLatch shown = new CountDownLatch(1);

    private final SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onError(int code, String msg, String exp) {
            events.add("error " + code + " " + msg);
            shown.countDown();
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
            shown.countDown();
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onExposure() {
            events.add("exposure");
        }
    };

    private void showAndClick(String appId, AdItem item, long showMs) throws Exception {
        Activity activity = AdTestSupport.startSdk(appId, new AdService.Placement("splash", 1, 0, item));
        FrameLayout container = AdTestSupport.container(activity);
        new SplashAd().loadAd(activity, container, "splash", listener);
        AdTestSupport.runUntil(shown);
        // The splash must have placed a view in the container. Clicking it produces clicked.
        container.getChildAt(0).performClick();
        // idleFor moves the looper's clock forward by showMs without a real wait, so timed
        // dismissal runs. After that the container must have no children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(showMs));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void gdtSplashShowsThenDismisses() throws Exception {
        showAndClick("APP_SPLASH_GDT", new AdItem("gdt", "20", "gdtApp", "", "sp1"), 5000);
        assertEquals("[shown, exposure, clicked, dismissed]", events.toString());
    }

    @Test
    public void sigmobSplashShowsThenDismisses() throws Exception {
        showAndClick("APP_SPLASH_SIGMOB", new AdItem("sigmob", "21", "sigApp", "key", "sp2"), 5000);
        assertEquals("[shown, exposure, clicked, dismissed]", events.toString());
    }

    @Test
    public void sigmobMediatesToTheKuaishouAdapter() throws Exception {
        // sp3 is mapped to a class name. The test expects the same events as for the plain
        // channels.
        WindAdSdk.getInstance().setStrategy("sp3", new ADStrategy("com.sigmob.kuaishou.KuaiShouSplashAdAdapter", "ksApp", "123L"));
        try {
            showAndClick("APP_SPLASH_MEDIATED", new AdItem("sigmob", "22", "sigApp", "key", "sp3"), 5000);
            assertEquals("[shown, exposure, clicked, dismissed]", events.toString());
        } finally {
            // This is cleared in finally, so a failing assert does not leave sp3 mediated for
            // other tests.
            WindAdSdk.getInstance().setStrategy("sp3", null);
        }
    }
}
