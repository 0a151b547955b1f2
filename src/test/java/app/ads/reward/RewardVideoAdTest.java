package app.ads.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.ads.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest {

    private String play(String appId, AdItem item) throws Exception {
        Activity activity = AdTestSupport.startSdk(appId, new AdService.Placement("reward", 1, 3000, item));
        List<String> events = new ArrayList<>();
        CountDownLatch closed = new CountDownLatch(1);
        new RewardVideoAd().setUserId("u1").setPlacementId("level2").loadAd(activity, "reward", new RewardVideoListener() {
            @Override
            public void onLoaded() {
                events.add("loaded");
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
        WindAdSdk.getInstance().setStrategy("rv3", new ADStrategy("com.sigmob.oneway.OneWayInterstitialAdapter", "owApp", "ow3"));
        try {
            assertEquals("[loaded, cached, show, expose, complete, reward user=u1&scene=level2&channel=42&ad=rv3, close]",
                    play("APP_REWARD_MEDIATED", new AdItem("sigmob", "42", "sigApp", "key", "rv3")));
        } finally {
            WindAdSdk.getInstance().setStrategy("rv3", null);
        }
    }
}
