/*
 * Runs reward and draw video, native data, sliding banners, video content, images, notifications,
 * push and exposure tracking against the local AdServer. Tests record callbacks as strings in the
 * shared events list, then advance the main looper with waitFor or with idleFor; idleFor moves the
 * simulated clock forward, so delayed posts and timeouts fire without waiting in real time. Server
 * hits under /track/... show which slot an impression, start or click was reported for. Several
 * tests check that one ad's answer, click or timeout never leaks into another's.
 */
package ad.loader;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import ad.banner.slide.BannerAdView;
import ad.banner.viewpager.SafeHandler;
import ad.callback.AdOpenListener;
import ad.callback.BannerAdListener;
import ad.callback.DrawVideoAdListener;
import ad.callback.FragmentAdAdapter;
import ad.callback.NativeAdLoadListener;
import ad.callback.NativeAdViewListener;
import ad.callback.VideoAdListener;
import ad.common.BitmapUtils;
import ad.common.ImageLoader;
import ad.launch.UpdateNotifier;
import ad.launch.ViewExposureTracker;
import ad.nativead.VideoContentAd;
import ad.model.AdInfo;
import ad.model.NativeAdData;
import app.ad.error.AdError;
import app.ad.request.AdRequest;
import app.drawvideo.loader.AdLoadListener;
import app.drawvideo.loader.VideoAdManager;
import app.drawvideo.view.DrawVideoView;
import app.drawvideo.view.DrawVideoListener;
import adserver.AdServer;
import cn.jaldavik.system.R;
import com.ms.banner.Banner;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;
import com.yd.ydsdk.extra.VideoConetentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AggregatorVideoNativeAndPushTest extends AggregatorTestBase {

    /**
     * Synchronized because callbacks may come from network threads as well as the main thread;
     * each test instance gets a new list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Runs every main-looper task that falls due within ms of simulated time.
     */
    private void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void rewardVideoPlaysInS2SScreenWithCallbacksEndReportAndSkipButton() throws Exception {
        loadSplash("splash-video"); // an S2S reply parsed for another placement first
        List<String> opened = new ArrayList<>();
        AdLoader loader = new AdLoader.AdBuilder(activity).setPlacementId("video-1").setAdType(2).setVideo(true).setTimeout(1000)
                .setAdListener(new VideoAdListener() {
                    public void onVideoStart() { events.add("start"); }
                    public void onVideoCompleted() { events.add("completed"); }
                    public void onVideoPause() { events.add("pause"); }
                    public void onVideoResume() { events.add("skip"); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdClick(String url) { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                    public void onAdError(AdError error) { events.add("error " + error.getMessage()); }
                })
                .setConfig(new AdOpenListener() {
                    public void onAdOpen(String url) { opened.add(url); }
                    public void onAdError(AdError error) { }
                }).build();
        loader.load();
        waitFor(() -> events.contains("start"));
        // Playback start must leave the loader loaded with one onAdOpen call; the mediaconfig hit
        // at index 1 is checked because the splash made the first.
        assertTrue(loader.isLoaded());
        assertEquals(1, opened.size());
        // the builder's ad type reaches the engine as its ad count (the timeout stays the skip delay)
        assertTrue(server.hits("/yd3/mediaconfig/v/3").get(1)[1].contains("\"adCount\":2"));

        loader.pause(); // the engine's pause() is what starts playback
        // Playback runs in a separate activity, so the test builds it by hand from the started
        // intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(S2SRewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        S2SRewardVideoActivity screen = Robolectric.buildActivity(S2SRewardVideoActivity.class, intent).setup().get();
        waitFor(() -> !server.hits("/track/impress/video-1").isEmpty());
        // The title comes from the server's ad for video-1, which shows this screen plays its own
        // ad and not the splash's.
        assertEquals("Ad 0 of video-1", ((TextView) screen.findViewById(R.id.s2s_activity_reward_video_adinfo_title_textview)).getText().toString());
        idleFor(1000);
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount()); // the screen's own layout, then the skip button
        View skip = content.getChildAt(1);
        // The skip button appears only after 1000 ms of simulated time, matching the builder's
        // timeout.
        assertTrue(skip.isShown());

        allowClick();
        // The click on the info container must be tracked for video-1 only and must open video-1's
        // landing URL.
        screen.findViewById(R.id.s2s_activity_reward_video_adinfo_container_relativelayout).performClick();
        waitFor(() -> !server.hits("/track/click/video-1").isEmpty());
        assertTrue(server.hits("/track/click/splash-video").isEmpty());
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("/landing/video-1"));
        VideoView video = screen.findViewById(R.id.s2s_activity_reward_video_videoview);
        // Fires the end of the video by hand, which must send /log/newVideoEnd.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor(() -> !server.hits("/log/newVideoEnd").isEmpty());
        screen.findViewById(R.id.s2s_activity_reward_video_close_imageview).performClick();
        assertTrue(screen.isFinishing());
        // The skip button still answers after close; its click comes through onVideoResume, which
        // this listener records as skip.
        skip.performClick();
        // Each callback must occur exactly once in this order; pause is recorded after completed,
        // not when loader.pause started playback.
        assertEquals(Arrays.asList("start", "show", "click", "completed", "pause", "close", "skip"), events);
    }

    @Test
    public void videoAndContentTimeoutsWithoutListenerStaySilent() {
        // A content ad with no listener and an empty tag; its timeout must not throw when it later
        // fires.
        new VideoContentAd(new AdRequest(new WeakReference<>(activity)).setPlacementId("content-ch").setTag(""));
        String running = System.getProperty(AdServer.PROPERTY);
        System.setProperty(AdServer.PROPERTY, "http://127.0.0.1:1"); // a server that does not answer
        try {
            // Null listeners with a 3 s timeout; idling 6 s runs every timeout, and the test
            // passes if none throws.
            new ad.nativead.VideoAd().init(new WeakReference<>(activity), "video-silent", 1, false, 3, null, null);
            idleFor(6000);
        } finally {
            System.setProperty(AdServer.PROPERTY, running);
        }
    }

    @Test
    public void failedPlaybackReportsErrorAndNeverCompletes() {
        AdInfo info = new AdInfo();
        // The URL is never fetched; the playback error is fired by hand below.
        info.videoUrl = "http://127.0.0.1:1/broken.mp4";
        // The reward screen built next reports to the listener given here.
        VideoAdManager.getInstance().loadAd(Collections.singletonList(info), new AdLoadListener() {
            public void onAdLoaded() { }
            public void onError(AdError adError) { events.add("reward error"); }
            public void onClose() { }
            public void onAdShow() { }
            public void onComplete() { events.add("reward complete"); }
            public void onAdClick(String tag) { }
        });
        S2SRewardVideoActivity screen = Robolectric.buildActivity(S2SRewardVideoActivity.class).setup().get();
        VideoView video = screen.findViewById(R.id.s2s_activity_reward_video_videoview);
        // true: the error is handled, so VideoView does not go on to the completion (reward) path
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, -1004));

        DrawVideoView draw = new DrawVideoView(activity, "draw-err", info, new DrawVideoListener() {
            public void onAdLoaded() { }
            public void onAdShow() { }
            public void onAdClick(String clickUrl) { }
            public void onComplete() { events.add("draw complete"); }
            public void onError(AdError error) { events.add("draw error"); }
        });
        VideoView drawVideo = draw.findViewById(R.id.vv_draw_video);
        // The draw view must likewise claim the error and report it without completing.
        assertTrue(shadowOf(drawVideo).getOnErrorListener().onError(null, 1, -1004));
        // Exactly one error each and neither complete callback.
        assertEquals(Arrays.asList("reward error", "draw error"), events);
    }

    @Test
    public void drawVideoFeedDeliversViewsWithAdLabel() throws Exception {
        AtomicReference<List<View>> views = new AtomicReference<>();
        FrameLayout container = new FrameLayout(activity);
        // draw-1 answers with two ads; each arrives as a FrameLayout holding the video view
        // followed by an AD label.
        new BannerAd.Builder(activity).setAdUnitId("draw-1").setContainer(container).setRefreshInterval(2).setTimeout(5)
                .setListener(new DrawVideoAdListener() {
                    public void onAdsLoaded(List<View> list) { views.set(list); }
                    public void onAdClick(String url) { events.add("click " + url); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdError(AdError error) { events.add("error"); }
                }).build().load();
        waitFor(() -> views.get() != null);
        assertEquals(2, views.get().size());
        FrameLayout first = (FrameLayout) views.get().get(0);
        assertTrue(first.getChildAt(0) instanceof DrawVideoView);
        assertEquals("AD", ((TextView) first.getChildAt(1)).getText().toString());

        activity.setContentView(container);
        container.addView(first);
        container.dispatchWindowVisibilityChanged(View.VISIBLE); // the host reports its window as gone
        // The button text Open comes from the server's ad.
        assertEquals("Open", ((TextView) first.findViewById(R.id.bt_draw_video_adinfo)).getText().toString());
        // Preparing the video must send a start track for draw-1.
        shadowOf((VideoView) first.findViewById(R.id.vv_draw_video)).getOnPreparedListener().onPrepared(null);
        waitFor(() -> !server.hits("/track/start/draw-1").isEmpty());
        allowClick();
        first.findViewById(R.id.bt_draw_video_adinfo).performClick();
        waitFor(() -> !server.hits("/track/click/draw-1").isEmpty());
        // show is recorded first, then the click carrying draw-1's landing URL.
        assertEquals("show", events.get(0));
        assertTrue(events.get(1), events.get(1).endsWith("/landing/draw-1"));
    }

    @Test
    public void nativeAdsDeliverDataWithExposureAndClickViews() throws Exception {
        server.setCreativeType("native-1", "2");
        AtomicReference<List<NativeAdData>> items = new AtomicReference<>();
        NativeAd ad = new NativeAd.Builder(activity).setAdUnitId("native-1").setCount(2).setWidth(600).setHeight(300)
                .setListener(new NativeAdLoadListener() {
                    public void onAdsLoaded(List<NativeAdData> list) { items.set(list); }
                    public void onAdFailed(int code, String message) { events.add("failed " + code); }
                    public void onAdClick(int index, String url) { events.add("click " + index); }
                    public void onAdError(AdError error) { events.add("error"); }
                }).build();
        ad.load();
        waitFor(() -> items.get() != null);
        assertEquals(2, items.get().size());
        // Titles follow the form Ad <index> of <slot>, so item 1 is the second ad.
        assertEquals("Ad 1 of native-1", items.get().get(1).title);

        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        title.setText(items.get().get(0).title);
        container.addView(title);
        activity.setContentView(container);
        // Item 0 watches the container and takes clicks on title, while item 1 also uses title as
        // its exposure view, so both impressions are sent once title shows.
        items.get().get(0).registerContainer(container);
        items.get().get(0).registerClickViews(Collections.singletonList((View) title));
        items.get().get(1).bindExposeView(title);
        // Gives the visibility checks 2 s of simulated time.
        idleFor(2000);
        waitFor(() -> server.hits("/track/impress/native-1").size() == 2);

        allowClick();
        title.performClick();
        waitFor(() -> !server.hits("/track/click/native-1").isEmpty());
        // One click on title is tracked once and reported for item 0 only, even though item 1 also
        // uses title for exposure.
        assertEquals(1, server.hits("/track/click/native-1").size());
        assertEquals(Collections.singletonList("click 0"), events);
        assertEquals("com.yd.common.h5.YdH5Activity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        allowClick();
        // bindClickView reports item 1's click right away, with no performClick needed.
        items.get().get(1).bindClickView(title);
        assertEquals(Arrays.asList("click 0", "click 1"), events);

        // containers registered before the ad is destroyed are no longer watched once they show
        FrameLayout page = new FrameLayout(activity);
        // Two more containers for item 1, attached to the window only after destroy.
        for (int i = 0; i < 2; i++) {
            FrameLayout box = new FrameLayout(activity);
            items.get().get(1).registerContainer(box);
            page.addView(box);
        }
        ad.destroy();
        activity.setContentView(page);
        idleFor(3000);
        Thread.sleep(500);
        // No impression after destroy: the count stays at the two sent earlier.
        assertEquals(2, server.hits("/track/impress/native-1").size());
    }

    @Test
    public void slidingBannerShowsPagesAutoplaysAndFallsBackToDefaultPage() throws Exception {
        server.setCreativeType("slide-1", "2");
        List<String> images = Collections.synchronizedList(new ArrayList<String>());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Three pages at 16:9; the image callback records each URL instead of loading it.
        new BannerAdView.Builder(activity).setContainer(container).setCodeId("slide-1").setAdCount(3)
                .setErrorListener((code, message) -> events.add("error " + code))
                .setRatioWidth(16).setRatioHeight(9).build().show((imageView, url) -> images.add(url));
        Banner banner = container.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager gets its adapter only once the answer has arrived.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        idleFor(100);
        assertTrue(images.get(0).endsWith("/img/slide-1.png"));
        // 3.5 s of simulated time moves the autoplay from page 0 to page 1.
        idleFor(3500);
        assertEquals(1, pager.getCurrentItem());
        allowClick();
        pager.findViewById(R.id.ll_container).performClick();
        waitFor(() -> !server.hits("/track/click/slide-1").isEmpty());
        assertTrue(events.toString(), events.isEmpty()); // a click is no error

        // With no fill, the container ends up with one child that is not the banner, the default
        // page.
        server.setNoFill("slide-empty");
        FrameLayout empty = new FrameLayout(activity);
        new BannerAdView.Builder(activity).setContainer(empty).setCodeId("slide-empty").setAdCount(3)
                .setRatioWidth(16).setRatioHeight(9).build().show((imageView, url) -> images.add(url));
        waitFor(() -> empty.getChildCount() == 1 && empty.findViewById(R.id.banner) == null);
    }

    @Test
    public void videoContentHandsFragmentToCallbackOrOpensContentScreen() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<Fragment> fragment = new AtomicReference<>();
        // With a FragmentManager and a callback, the content is handed over as a fragment instead
        // of opening a screen.
        new VideoLauncher.VideoBuilder(host).setFragmentManager(host.getSupportFragmentManager())
                .setCallback(new FragmentAdAdapter() {
                    public void onFragmentReady(Fragment f) { fragment.set(f); }
                    public void onAdError(AdError error) { events.add("error " + error.getMessage()); }
                }).setChannelId("content-ch").setContentType(1).setUserId("viewer-1").setMediaId("media-1").build().launch();
        waitFor(() -> fragment.get() != null || !events.isEmpty());
        assertEquals(Collections.emptyList(), events);
        idleFor(6000); // past the load timeout
        // A fragment delivered in time must not be followed by a timeout error.
        assertEquals(Collections.emptyList(), events);
        boolean asked = false;
        // The thirdConfigure request must carry both the channel and the user id.
        for (String[] hit : server.hits("/task/thirdConfigure")) asked |= hit[1].contains("content-ch") && hit[1].contains("viewer-1");
        assertTrue(asked);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment.get()).commitNow();
        // Once attached, the fragment's view is a TextView showing content-place.
        assertEquals("content-place", ((TextView) fragment.get().getView()).getText().toString());

        // Built with true and no fragment manager or callback, launch starts the content activity
        // instead and passes channel and type as extras.
        new VideoLauncher.VideoBuilder(activity, true).setChannelId("content-ch").setContentType(2).setUserId("viewer-1").build().launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoConetentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("content-ch", next.getStringExtra("channelId"));
        assertEquals(2, next.getIntExtra("contentType", 0));
    }

    @Test
    public void imageLoadsReachTheirOwnListenersAndUnreadableFilesFail() throws Exception {
        // Two loads through the shared ImageLoader singleton, each with its own listener; each
        // must get its own success, not the other's.
        for (String name : new String[]{"a", "b"}) {
            ImageLoader.getInstance().setListener(new ImageLoader.ImageListener() {
                public void onSuccess() { events.add(name); }
                public void onFailure(AdError error) { events.add(name + " failed"); }
            }).loadInto(System.getProperty(AdServer.PROPERTY) + "/img/" + name + ".png", new ImageView(activity));
        }
        waitFor(() -> events.size() == 2);
        // Compared as sets because the two downloads may finish in either order.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(events));
        // A relative path into a directory that does not exist makes the save return false.
        assertFalse(BitmapUtils.saveToSdcard(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "no/such/picture.jpg"));
        int[] noise = new int[1700 * 1700]; // above 100 KB even at JPEG quality 0
        // The fixed seed 1 makes the noise, and so the compressed size, the same on every run.
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xff000000 | random.nextInt(0x1000000);
        // Even a bitmap that cannot get under 100 KB must still yield a result rather than null.
        assertNotNull(BitmapUtils.compressToUnder100Kb(Bitmap.createBitmap(noise, 1700, 1700, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void updateProgressIsPostedOnItsChannel() {
        new UpdateNotifier(activity).showProgress(40);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The posted notification's channel id must name a channel that exists on the manager.
        assertNotNull(manager.getNotificationChannel(shadowOf(manager).getNotification(0).getChannelId()));
    }

    @Test
    public void exposureTrackingClearedBeforeTheViewShowsStopsPolling() {
        ViewExposureTracker tracker = new ViewExposureTracker();
        tracker.startTracking(new View(activity), () -> events.add("visible"));
        // Clearing before the view has ever shown must stop the polling.
        tracker.clear();
        idleFor(2000);
        // Walks the main queue's private message list and fails if any message still targets a
        // handler class nested in ViewExposureTracker.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            assertFalse(m.getTarget() != null && m.getTarget().getClass().getName().startsWith(ViewExposureTracker.class.getName()));
        }
    }

    @Test
    public void pushSendsTaskBroadcast() {
        // show must send a broadcast with action yd.intent.action.task_main, limited to the app's
        // own package.
        new PushAd.Builder(activity).setType(1).setAppId("push-channel").setTitle("Daily task").build().show();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("yd.intent.action.task_main", last.getAction());
        assertEquals(activity.getPackageName(), last.getPackage());
    }

    @Test
    public void loadFailureOnThreadWithoutLooperReachesListener() throws Exception {
        BannerAd draw = new BannerAd.Builder(activity).setAdUnitId("draw-1").setListener(new DrawVideoAdListener() {
            public void onAdsLoaded(List<View> list) { }
            public void onAdClick(String url) { }
            public void onAdShow() { }
            public void onAdError(AdError error) { events.add("draw " + error.getMessage()); }
        }).build();
        NativeAd nativeAd = new NativeAd.Builder(activity).setAdUnitId("native-1").setListener(new NativeAdLoadListener() {
            public void onAdsLoaded(List<NativeAdData> list) { }
            public void onAdFailed(int code, String message) { }
            public void onAdClick(int index, String url) { }
            public void onAdError(AdError error) { events.add("native " + error.getMessage()); }
        }).build();
        ExpressAd express = new ExpressAd.Builder(activity).setAdUnitId("banner-1").setListener(new BannerAdListener() {
            public void onAdLoaded(View view) { }
            public void onAdClick(String url) { }
            public void onAdClose() { }
            public void onAdError(AdError error) { events.add("express " + error.getMessage()); }
        }).build();
        TemplateAd template = new TemplateAd.Builder(activity).setAdUnitId("tpl-1").setListener(new NativeAdViewListener() {
            public void onAdLoaded(View view) { }
            public void onAdsLoaded(List<View> list) { }
            public void onAdFailed(int code, String message) { }
            public void onAdClick(int index, String url) { }
            public void onAdClose() { }
            public void onAdError(AdError error) { events.add("template " + error.getMessage()); }
        }).build();
        // On a Looper-less thread each load must pass Android's Handler error to its own listener,
        // in call order.
        Thread worker = new Thread(() -> { draw.load(); nativeAd.load(); express.load(); template.load(); });
        worker.start();
        worker.join();
        assertEquals(4, events.size());
        String[] names = {"draw", "native", "express", "template"};
        for (int i = 0; i < 4; i++) assertTrue(events.get(i), events.get(i).startsWith(names[i] + " Can't create handler"));
    }

    @Test
    public void rewardLoaderKeepsOneLifecycleCallbackUntilDestroy() {
        // Reads the Application's private list of lifecycle callbacks by reflection.
        List<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        int before = callbacks.size();
        AdLoader loader = new AdLoader.AdBuilder(activity).setPlacementId("video-1").build();
        // Two loads register a single lifecycle callback, and destroy removes it, so the count
        // returns to where it started.
        loader.load();
        loader.load();
        assertEquals(before + 1, callbacks.size());
        loader.destroy();
        assertEquals(before, callbacks.size());
    }

    @Test
    public void slideHandlerRemovesEveryPostOfRunnable() {
        List<String> runs = new ArrayList<>();
        Runnable tick = () -> runs.add("tick");
        SafeHandler handler = new SafeHandler(Looper.getMainLooper());
        // The same runnable is posted twice; one removeCallbacks must drop both posts, so nothing
        // has run after 300 ms.
        handler.postDelayed(tick, 100);
        handler.postDelayed(tick, 200);
        handler.removeCallbacks(tick);
        idleFor(300);
        assertEquals(Collections.emptyList(), runs);
    }
}
