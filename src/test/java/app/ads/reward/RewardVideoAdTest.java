/*
 * Tests RewardVideoAd per channel by playing one reward placement and comparing the events in
 * order, including the reward token. play() starts the SDK for the app and loads with user u1 and
 * scene level2. It can then wait for loaded and run a player step that drives the video by hand.
 * After that it runs the looper until close or error. The mediated test installs a WindAdSdk
 * strategy and clears it in finally, so later tests see the plain sigmob channel.
 */
package app.ads.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdSdk;
import com.wannuosili.sdk.ad.video.RewardVideoActivity;
import com.wannuosili.sdk.server.AdServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.ads.AdTestSupport;
import app.reward.AdReporter;
import app.reward.RewardedAdWrapper;
import app.reward.WindRewardAdapter;
import app.rewardad.StandInAdService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest {

    /**
     * Kept in a field so the wn test's player lambda can read the activity that play created.
     */
    private Activity activity;

    private String play(String appId, AdItem item) throws Exception {
        return play(appId, item, null);
    }

    private String play(String appId, AdItem item, Runnable player) throws Exception {
        activity = AdTestSupport.startSdk(appId, new AdService.Placement("reward", 1, 3000, item));
        List<String> events = new ArrayList<>();
        // Opens on close or on error, whichever ends the play first.
        CountDownLatch closed = new CountDownLatch(1);
        // This latch is only waited on when a player is given. The other channels play through
        // without help.
        CountDownLatch loaded = new CountDownLatch(1);
        // The user and placement ids become the first two parts of the reward token. For
        // AdItem("sigmob", "40", ..., "rv1"), the token is user=u1&scene=level2&channel=40&ad=rv1:
        // the item's second field gives the channel and its last field gives the ad.
        new RewardVideoAd().setUserId("u1").setPlacementId("level2").loadAd(activity, "reward", new RewardVideoListener() {
            @Override
            public void onLoaded() {
                events.add("loaded");
                loaded.countDown();
            }

            @Override
            public void onCached() {
                events.add("cached");
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onExpose() {
                events.add("expose");
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onClose() {
                events.add("close");
                closed.countDown();
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onReward(String trans) {
                events.add("reward " + trans);
            }

            @Override
            public void onError(int code, String msg, String exp) {
                events.add("error " + code + " " + msg);
                closed.countDown();
            }
        });
        // The player runs after loaded, so there is a video to drive. It runs before the final
        // wait, so that close can end the play.
        if (player != null) {
            AdTestSupport.runUntil(loaded);
            player.run();
        }
        AdTestSupport.runUntil(closed);
        return events.toString();
    }

    @Test
    public void windVideoRewardsWhenComplete() throws Exception {
        assertEquals("[loaded, cached, show, expose, complete, reward user=u1&scene=level2&channel=40&ad=rv1, close]",
                play("APP_REWARD_WIND", new AdItem("sigmob", "40", "sigApp", "key", "rv1")));
    }

    @Test
    public void onewayVideoRewardsWhenComplete() throws Exception {
        assertEquals("[loaded, cached, show, expose, complete, reward user=u1&scene=level2&channel=41&ad=rv2, close]",
                play("APP_REWARD_ONEWAY", new AdItem("oneway", "41", "owApp", "", "rv2")));
    }

    @Test
    public void windMediatesToTheOnewayAdapter() throws Exception {
        // The strategy for rv3 names a oneway adapter class. The reward still shows channel=42,
        // taken from the sigmob item.
        WindAdSdk.getInstance().setStrategy("rv3", new ADStrategy("com.sigmob.oneway.OneWayInterstitialAdapter", "owApp", "ow3"));
        try {
            assertEquals("[loaded, cached, show, expose, complete, reward user=u1&scene=level2&channel=42&ad=rv3, close]",
                    play("APP_REWARD_MEDIATED", new AdItem("sigmob", "42", "sigApp", "key", "rv3")));
        } finally {
            // This is cleared in finally, so a failed assert does not leave the strategy set for
            // other tests.
            WindAdSdk.getInstance().setStrategy("rv3", null);
        }
    }

    @Test
    public void wrappersWithoutAdInfoReport107() {
        // Both wrappers are built with null ad info and report through the shared reporter instead
        // of a listener. Each loadAd adds one "(107) [null:null] adId empty error; " entry, so the
        // buffer holds it twice.
        AdReporter reporter = new AdReporter();
        RewardedAdWrapper oneway = new RewardedAdWrapper(null, "ow", "oneway", "mobi.oneway.export", "reward", null, null);
        oneway.setReporter(reporter);
        oneway.loadAd();
        WindRewardAdapter wind = new WindRewardAdapter(null, "wind", "sigApp", "com.sigmob.windad", "reward", null, null);
        wind.setReporter(reporter);
        wind.loadAd();
        assertEquals("(107) [null:null] adId empty error; (107) [null:null] adId empty error; ", reporter.buffer.toString());
    }

    @Test
    public void wnVideoRewardsWhenComplete() throws Exception {
        // addAd registers the wnslot slot with a VIDEO ad on the returned server. The server is
        // stopped in finally even if the assert fails.
        AdServiceServer server = StandInAdService.start(false);
        server.addAd("wnslot", 1, StandInAdService.VIDEO);
        try {
            assertEquals("[loaded, cached, show, expose, complete, reward user=u1&scene=level2&channel=43&ad=wnslot, close]",
                    play("APP_REWARD_WN", new AdItem("wn", "43", "app1", "", "wnslot"), () -> {
                        // loadAd has only asked to start RewardVideoActivity on the test activity.
                        // Its intent is taken here and built into a running activity.
                        Intent started = shadowOf(activity).getNextStartedActivity();
                        ActivityController<RewardVideoActivity> video = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
                        // Three seconds of looper time let the video run. The expected string
                        // shows that pausing, stopping and destroying it then gives complete,
                        // reward and close.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                        video.pause().stop().destroy();
                    }));
        } finally {
            server.stop();
        }
    }
}
