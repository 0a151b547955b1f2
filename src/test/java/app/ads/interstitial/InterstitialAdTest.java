/*
 * Tests InterstitialAd per channel. The gdt and initsdk channels hand back a loaded ExpressAdView
 * that the caller renders, attaches and clicks. The oneway channel shows its own interstitial and
 * reports a view-less ExpressAdView. show() drives the caller-rendered path and returns the view
 * taken before rendering, so each test can check which class the channel produced.
 */
package app.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;
import com.qq.e.ads.nativ.NativeExpressADView;

import mobi.oneway.export.Ad.OWVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.ads.AdTestSupport;
import app.ads.interstitial.express.ExpressAdView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdTest {

    @Test
    public void gdtExpressViewsComeBackToTheCaller() throws Exception {
        assertTrue(show("APP_INTER_GDT", new AdItem("gdt", "30", "gdtApp", "", "in1")) instanceof NativeExpressADView);
    }

    @Test
    public void initSdkViewsComeBackToTheCaller() throws Exception {
        assertTrue(show("APP_INTER_INITSDK", new AdItem("initsdk", "31", "isApp", "", "in2")) instanceof com.initsdk.InterstitialAd);
    }

    @Test
    public void onewayShowsAnInterstitialItself() throws Exception {
        // Unlike show(), this test sets no ad type. The expected events show onAdLoaded with a
        // null view, followed by exposure.
        Activity activity = AdTestSupport.startSdk("APP_INTER_ONEWAY", new AdService.Placement("inter", 1, 3000, new AdItem("oneway", "32", "owApp", "", "in3")));
        List<String> events = new ArrayList<>();
        // This latch opens on exposure or error. The channel shows the ad itself, so exposure
        // marks the end.
        CountDownLatch done = new CountDownLatch(1);
        new InterstitialAd().loadAd(activity, "inter", new NativeAdListener() {
            public void onAdsLoaded(List<ExpressAdView> list) { events.add("ads " + list.size()); }
            public void onAdLoaded(ExpressAdView view) { events.add("loaded " + view.getView()); }
            public void onClick() { events.add("click"); }
            public void onError(int code, String msg, String exp) {
                events.add("error " + code);
                done.countDown();
            }

            public void onExposure() {
                events.add("exposure");
                done.countDown();
            }
        });
        AdTestSupport.runUntil(done);
        assertEquals("[loaded null, exposure]", events.toString());
        // lastShown must name OWInterstitialAd, which proves the channel's own interstitial was
        // shown rather than a returned view.
        assertEquals("OWInterstitialAd", OWVideoAd.lastShown);
    }

    private View show(String appId, AdItem item) throws Exception {
        Activity activity = AdTestSupport.startSdk(appId, new AdService.Placement("inter", 1, 3000, item));
        List<String> events = new ArrayList<>();
        List<ExpressAdView> loaded = new ArrayList<>();
        // This latch opens on onAdLoaded or onError. After an error, loaded stays empty and the
        // size assert fails, with the error code left in events.
        CountDownLatch done = new CountDownLatch(1);
        InterstitialAd ad = new InterstitialAd();
        // The express type is set before loadAd. The steps after the wait render and attach the
        // returned view themselves.
        ad.setAdType(ExpressAdView.TYPE_EXPRESS);
        ad.loadAd(activity, "inter", new NativeAdListener() {
            @Override
            public void onAdsLoaded(List<ExpressAdView> list) {
                events.add("ads " + list.size());
            }

            @Override
            public void onAdLoaded(ExpressAdView view) {
                loaded.add(view);
                done.countDown();
            }

            @Override
            public void onError(int code, String msg, String exp) {
                events.add("error " + code);
                done.countDown();
            }

            @Override
            public void onClick() {
                events.add("click");
            }

            @Override
            public void onExposure() {
                events.add("exposure");
            }
        });
        AdTestSupport.runUntil(done);

        assertEquals(1, loaded.size());
        // The view is read before renderView, so the class check is made on what was delivered at
        // load time.
        View view = loaded.get(0).getView();
        loaded.get(0).renderView();
        // The view is attached to the content FrameLayout before the click, the same way a caller
        // would show it.
        AdTestSupport.container(activity).addView(loaded.get(0).getView());
        loaded.get(0).getView().performClick();
        // A latch already at zero skips the loop and idles the looper once. This runs the exposure
        // and click callbacks posted during rendering and the click.
        AdTestSupport.runUntil(new CountDownLatch(0));
        // ads 1 comes from onAdsLoaded. onAdLoaded adds to loaded, not to events, so it does not
        // appear here.
        assertEquals("[ads 1, exposure, click]", events.toString());
        return view;
    }
}
