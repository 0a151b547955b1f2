/*
 * Tests the ad.sdk manager against a running AdServiceServer. Native loading turns each bid into a
 * NativeAd that reports shown and click. Splash loading either shows a counting-down view or
 * reports a timeout. Each test starts the server, registers ads for a slot, loads through
 * AdSdk.getAdManager and polls with StandInAdService.await for the answers. events and ads collect
 * the callback results in order, and tearDown stops the server.
 */
package app.rewardad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import ad.sdk.AdRequest;
import ad.sdk.AdSdk;
import ad.sdk.NativeAd;
import ad.sdk.SplashAd;
import com.wannuosili.sdk.server.AdServiceServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeSplashTest {
    private AdServiceServer server;
    private final List<String> events = new ArrayList<>();
    /**
     * Holds NativeAd or SplashAd objects depending on the test, hence Object.
     */
    private final List<Object> ads = new ArrayList<>();

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Only the slot id is set, and it must match a slot registered with addAd.
     */
    private static AdRequest request(String slotId) {
        return new AdRequest.Builder().setSlotId(slotId).build();
    }

    @Test
    public void nativeLoadGivesOneAdPerBidAndReportsShowAndClick() throws Exception {
        server = StandInAdService.start(false);
        server.addAd("feed", 1, StandInAdService.VIDEO);
        // Both ads go in one slot, and the second has Game replaced by Other. The asserts tell
        // them apart by title, and the second one's id is feed-2.
        server.addAd("feed", 1, StandInAdService.VIDEO.replace("Game", "Other"));
        AdSdk.getAdManager().loadNativeAd(request("feed"), new NativeAd.LoadListener() {
            public void onError(int code, String message) { events.add("error " + code); }
            public void onAdLoaded(List<NativeAd> list) { ads.addAll(list); events.add("loaded"); }
        });
        // The load answers off the test thread, so the test polls until any callback has been
        // recorded.
        StandInAdService.await(() -> !events.isEmpty());
        assertEquals(2, ads.size());
        NativeAd ad = (NativeAd) ads.get(1);
        assertEquals("Other", ad.getTitle());
        assertEquals(7, ad.getAdStyle());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View content = new View(activity);
        container.addView(content);
        // Registering the content view inside its container makes the ad report shown at once. A
        // click on that content then reports the click and opens the landing page, with no looper
        // run in between.
        ad.registerViewForInteraction(container, content, new NativeAd.InteractionListener() {
            public void onAdClicked(View view, NativeAd clicked) { events.add("click " + clicked.getId()); }
            public void onAdShown(NativeAd shown) { events.add("shown " + shown.getId()); }
        });
        content.performClick();
        assertEquals("[loaded, shown feed-2, click feed-2]", events.toString());
        // The landing page url comes from the same server.
        assertEquals(server.url() + "/media/page.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // Tracking requests go out asynchronously, so the test waits for both the imp and the
        // click entries with uuid feed-2.
        StandInAdService.await(() -> server.tracks().contains("uuid=feed-2&ev=imp") && server.tracks().contains("uuid=feed-2&ev=click"));
    }

    @Test
    public void splashLoadShowsCountsDownOrTimesOut() throws Exception {
        server = StandInAdService.start(false);
        server.addAd("splash", 1, StandInAdService.VIDEO);
        SplashAd.LoadListener listener = new SplashAd.LoadListener() {
            public void onError(int code, String message) { events.add("error " + code); }
            public void onAdLoaded(SplashAd splashAd) { ads.add(splashAd); events.add("loaded"); }
            public void onTimeout() { events.add("timeout"); }
        };
        // 5000 is the time allowed for the answer before onTimeout.
        AdSdk.getAdManager().loadSplashAd(request("splash"), listener, 5000);
        StandInAdService.await(() -> !events.isEmpty());
        SplashAd splash = (SplashAd) ads.get(0);
        splash.setInteractionListener(new SplashAd.InteractionListener() {
            public void onAdShow(View view) { events.add("show"); }
            public void onAdClick(View view) { events.add("click"); }
            public void onAdSkip() { events.add("skip"); }
            public void onAdTimeOver() { events.add("over"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(splash.getView());
        // Six seconds of looper time cover the splash's countdown. The expected events are show
        // and then over, with no click or skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[loaded, show, over]", events.toString());

        // An answer that comes after the timeout is dropped.
        events.clear();
        // With 0 the load times out before the server can answer. Waiting for the second request
        // to reach the server shows that the answer was really sent, yet only timeout is recorded.
        AdSdk.getAdManager().loadSplashAd(request("splash"), listener, 0);
        StandInAdService.await(() -> server.requests().size() == 2 && !events.isEmpty());
        assertEquals("[timeout]", events.toString());
    }
}
