/*
 * Tests VideoAd for the sigmob and cloudcode channels. play() starts the SDK with one video
 * placement, loads it and runs the main looper until onClose or onError, then returns the events
 * in order. Both channels must give ready, cached, exposure and close, with no click.
 */
package app.ads.video;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;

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
public class VideoAdTest {

    @Test
    public void windVideoPlaysAndCloses() throws Exception {
        assertEquals("[ready, cached, exposure, close]", play("APP_VIDEO_WIND", new AdItem("sigmob", "50", "sigApp", "key", "v1")));
    }

    @Test
    public void cloudCodeVideoPlaysAndCloses() throws Exception {
        assertEquals("[ready, cached, exposure, close]", play("APP_VIDEO_CC", new AdItem("cloudcode", "51", "ccApp", "ccKey", "v2")));
    }

    private String play(String appId, AdItem item) throws Exception {
        Activity activity = AdTestSupport.startSdk(appId, new AdService.Placement("video", 1, 3000, item));
        List<String> events = new ArrayList<>();
        // This latch opens on close or error. onReady, onCached and onExposure only record, so the
        // wait lasts until playback closes or fails.
        CountDownLatch closed = new CountDownLatch(1);
        new VideoAd().loadAd(activity, "video", new VideoAdListener() {
            @Override
            public void onError(int code, String msg, String exp) {
                // The code and message go into the string, so a failure shows both in the assert's
                // diff.
                events.add("error " + code + " " + msg);
                closed.countDown();
            }

            @Override
            public void onReady() {
                events.add("ready");
            }

            @Override
            public void onCached() {
                events.add("cached");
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
            public void onExposure() {
                events.add("exposure");
            }
        });
        AdTestSupport.runUntil(closed);
        return events.toString();
    }
}
