package app.rewardad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import ad.sdk.AdRequest;
import ad.sdk.AdSdk;
import ad.sdk.RewardVideoAd;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;
import com.wannuosili.sdk.ad.web.X5WebViewActivity;
import com.wannuosili.sdk.server.AdServiceServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdsTest {
    /**
     * Each test sets this and tearDown stops it; a test that stops it itself also sets it to null,
     * so tearDown skips it.
     */
    private AdServiceServer server;
    /**
     * Callback names in the order they arrive, compared as a list string such as "[loaded]".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The ad from the last successful load; a failed load leaves the previous value in place.
     */
    private RewardVideoAd loaded;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * A null slot id sends a null request, which the error test uses. The list is cleared first
     * because await stops at the first event, so an entry left from an earlier load would end the
     * wait at once.
     */
    private void load(String slotId) throws Exception {
        events.clear();
        AdSdk.getAdManager().loadRewardVideoAd(slotId == null ? null : new AdRequest.Builder().setSlotId(slotId).build(),
                new RewardVideoAd.LoadListener() {
                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }

                    @Override
                    public void onAdLoaded(RewardVideoAd ad) {
                        loaded = ad;
                        events.add("loaded");
                    }
                });
        // Either callback ends the wait; if neither arrives within 10 s the test fails.
        StandInAdService.await(() -> !events.isEmpty());
    }

    @Test
    public void loadRewardVideoCachesTheAdThenReportsLoaded() throws Exception {
        server = StandInAdService.start(true);
        server.addAd("reward", 1, StandInAdService.VIDEO);
        load("reward");
        assertEquals("[loaded]", events.toString());
        // For slot "reward" added with the number 1, the ad comes back with id "reward-1".
        assertEquals("reward-1", loaded.getId());
        assertEquals(1, loaded.getType());
        // Cached through the SDK's content provider before onAdLoaded.
        assertSame(loaded, RewardVideoAds.removeCachedAd("reward-1"));
        // The first recorded request carries the slot id and the app id that start put in the SDK
        // config.
        assertEquals("reward", server.requests().get(0).getString("slot_id"));
        assertEquals("app1", server.requests().get(0).getString("app_id"));
    }

    @Test
    public void loadErrorsNameTheirCause() throws Exception {
        server = StandInAdService.start(false);
        // Changing creative_type from "7" to "3" gives an ad whose asset is not the video type,
        // and its load ends in 60008.
        server.addAd("image", 1, StandInAdService.VIDEO.replace("\"7\"", "\"3\""));
        server.addAd("empty", 1, null);
        // Traced outcomes: null request 60001, non-video creative 60008, null ad body 20001,
        // unfilled slot also 60008, unknown slot 40001, and any slot once the service is stopped
        // 60007.
        load(null);
        assertEquals("[error 60001]", events.toString());
        load("image");
        assertEquals("[error 60008]", events.toString());
        load("empty");
        assertEquals("[error 20001]", events.toString());
        server.addUnfilledSlot("unfilled");
        load("unfilled");
        assertEquals("[error 60008]", events.toString());
        load("unknown");
        assertEquals("[error 40001]", events.toString());
        server.stop();
        load("image");
        assertEquals("[error 60007]", events.toString());
        // Already stopped, so tearDown must not stop it again.
        server = null;
    }

    @Test
    public void showRewardVideoDrivesTheInteractionCallbacks() throws Exception {
        server = StandInAdService.start(false);
        server.addAd("reward", 1, StandInAdService.VIDEO);
        load("reward");
        events.clear();
        loaded.setInteractionListener(new RewardVideoAd.InteractionListener() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onRewardVerify(boolean verify, int amount, String name) { events.add("reward " + verify); }
        });
        // The host activity only launches the player; the test reads the intent it started instead
        // of letting it run.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.showRewardVideoAd(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());

        // The player is built from that intent, so it gets the ad's extras.
        ActivityController<RewardVideoActivity> player = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        // Three seconds matches the duration of 3 in VIDEO, so playback reaches complete and the
        // reward before the click below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup root = (ViewGroup) player.get().findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        Intent page = shadowOf(player.get()).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The service fills ${host} in VIDEO with its own url, so the landing link comes back as
        // that url plus /media/page.html.
        assertEquals(server.url() + "/media/page.html", page.getStringExtra("url"));
        // Tearing the player down produces the close callback, which is the last event expected.
        player.pause().stop().destroy();
        assertEquals("[show, complete, reward true, click, close]", events.toString());
        // Tracking hits can arrive after the callbacks, so this waits until the service has
        // recorded all three.
        StandInAdService.await(() -> server.tracks().containsAll(List.of(
                "uuid=reward-1&ev=imp", "uuid=reward-1&ev=finish", "uuid=reward-1&ev=click")));
    }
}
