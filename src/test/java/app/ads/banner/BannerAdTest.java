/*
 * Tests BannerAd end to end. Each test loads one named placement of the APP_BANNER app into a
 * FrameLayout and compares the listener's events, in order, with an expected string. setUp
 * registers every placement and starts the SDK again before each test. The listener adds to a
 * shared list and opens a one-shot latch on onLoaded or onError. awaitEnd runs the main looper
 * until that latch opens. Callbacks that come after the terminal one, such as exposure, are
 * recorded only because a last idle follows the wait.
 */
package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;


import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ads.AdSdk;
import app.ads.config.AdConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Records callbacks in the order they arrive. The asserts compare its toString, for example
     * [loaded, exposure].
     */
    private final List<String> events = new ArrayList<>();
    /**
     * This latch has a count of one, so the first onLoaded or onError ends the wait for the whole
     * test.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    /**
     * Only onError and onLoaded release the latch. Exposure, click and close are recorded but do
     * not end the wait.
     */
    private final BannerAdListener listener = new BannerAdListener() {
        @Override
        public void onError(int code, String msg, String exp) {
            events.add("error " + code + " " + msg);
            done.countDown();
        }

        @Override
        public void onLoaded() {
            events.add("loaded");
            done.countDown();
        }

        @Override
        public void onExposure() {
            events.add("exposure");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onClick() {
            events.add("click");
        }
    };

    @Before
    public void setUp() {
        // All placements hang off one app id, and each test picks one by name. In serial, the
        // first item has an empty last field, which the failing test shows is reported as (107)
        // adId empty error. So serial can only load if the second item is also tried.
        AdService.getInstance()
                .put("APP_BANNER", new AdService.Placement("one", 1, 3000, new AdItem("gdt", "10", "gdtApp", "", "pos1")))
                .put("APP_BANNER", new AdService.Placement("serial", 1, 3000,
                        new AdItem("gdt", "11", "gdtApp", "", ""), new AdItem("gdt", "12", "gdtApp", "", "pos2")))
                .put("APP_BANNER", new AdService.Placement("failing", 2, 3000,
                        new AdItem("gdt", "13", "gdtApp", "", ""), new AdItem("nowhere", "14", "x", "", "pos3")))
                .put("APP_BANNER", new AdService.Placement("slow", 1, 1000, new AdItem("gdt", "15", "gdtApp", "", "pos4")))
                .put("APP_BANNER", new AdService.Placement("sigmob", 1, 3000, new AdItem("sigmob", "16", "sigApp", "key", "b1")))
                .put("APP_BANNER", new AdService.Placement("oneway", 1, 3000, new AdItem("oneway", "17", "owApp", "", "b2")))
                .put("APP_BANNER", new AdService.Placement("kuaishou", 1, 3000, new AdItem("kuaishou", "18", "ksApp", "", "301")))
                .put("APP_BANNER", new AdService.Placement("kuaishou_reflect", 1, 3000, new AdItem("kuaishou_reflect", "19", "ksApp", "", "302")));
        // The flag is reset before init, so every test starts the SDK with this config rather than
        // keeping an earlier test's.
        AdConfig.setInitialized(false);
        AdSdk.init(RuntimeEnvironment.getApplication(), new AdConfig.AdConfigBuilder().setAppId("APP_BANNER").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Runs the main looper until the load ends; the channel's SDK answers there.
     */
    private void awaitEnd() throws InterruptedException {
        awaitEnd(done);
    }

    /**
     * Runs up to 400 rounds of idling the main looper and then waiting 25 ms, about ten seconds in
     * all. It ends with one more idle, so that callbacks posted after the latch opened still get
     * recorded.
     */
    private void awaitEnd(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 400 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(25, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLandsInTheContainer() throws Exception {
        // The latch opens on loaded. Exposure is still seen because awaitEnd idles once more after
        // that.
        new BannerAd().loadAd(activity, container, "one", listener);
        awaitEnd();

        assertEquals(1, container.getChildCount());
        NativeExpressADView view = (NativeExpressADView) container.getChildAt(0);
        // No looper run follows the click and destroy, so click and close must be delivered
        // synchronously for the expected string to match.
        view.performClick();
        view.destroy();
        assertEquals("[loaded, exposure, click, close]", events.toString());
    }

    @Test
    public void groupsRunOneAfterAnother() throws Exception {
        new BannerAd().loadAd(activity, container, "serial", listener);
        // The expected loaded result, after the first item's adId empty failure, shows that the
        // second item was tried. The single child shows that only the view that loaded was added.
        awaitEnd();
        assertEquals("[loaded, exposure]", events.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void failuresAndUnknownPlacementsAreReported() throws Exception {
        new BannerAd().loadAd(activity, container, "failing", listener);
        awaitEnd();
        // Both item failures come back in one error 110 callback. Its message carries each item's
        // own code and tag: (107) for the empty adId and (106) for the unknown channel nowhere.
        assertEquals(1, events.size());
        String error = events.get(0);
        assertTrue(error, error.startsWith("error 110 ") && error.contains("(107) [gdt:13] adId empty error")
                && error.contains("(106) [nowhere:14] No channel package at present"));

        events.clear();
        // There is no awaitEnd here, so the unknown placement's error 107 must reach the listener
        // inside loadAd itself.
        new BannerAd().loadAd(activity, container, "unknown", listener);
        assertEquals("[error 107 no ad]", events.toString());
    }

    @Test
    public void aSilentChannelTimesOut() throws Exception {
        // The main looper is not run, so the SDK's render never answers.
        new BannerAd().loadAd(activity, container, "slow", listener);
        // Only done.await runs here, with no idle, so the timeout error reaches the listener
        // without the main looper running.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[error 141 get ad time out]", events.toString());
    }

    @Test
    public void everyBannerChannelPlacesItsView() throws Exception {
        // Each channel gets a fresh latch and a cleared event list, because the shared done latch
        // can open only once.
        for (String channel : new String[]{"sigmob", "oneway", "kuaishou", "kuaishou_reflect"}) {
            CountDownLatch loaded = new CountDownLatch(1);
            events.clear();
            // The previous channel's view is removed, so getChildAt(0) below is this channel's
            // view.
            container.removeAllViews();
            // onClose records nothing here, so the expected list ends at click.
            new BannerAd().loadAd(activity, container, channel, new BannerAdListener() {
                public void onError(int code, String msg, String exp) {
                    events.add("error " + code + " " + msg);
                    loaded.countDown();
                }

                public void onLoaded() {
                    events.add("loaded");
                    loaded.countDown();
                }

                public void onExposure() {
                    events.add("exposure");
                }

                public void onClose() { }

                public void onClick() {
                    events.add("click");
                }
            });
            awaitEnd(loaded);
            container.getChildAt(0).performClick();
            // The channel name is the assert message, so a mismatch shows which channel gave the
            // wrong events.
            assertEquals(channel, "[loaded, exposure, click]", events.toString());
        }
        // The config was built without debug, so the reflective Kuaishou start leaves it off.
        assertFalse(KsAdSDK.getConfig().debug);
    }
}
