/*
 * Runs the ad SDK end to end against a local AdServer, covering init, the user id, banner, splash,
 * icon, interstitial, template, web and feed ads, and error uploads. Each test builds an ad
 * through its builder or engine class and loads it. It then calls waitFor to pump the main looper
 * until a listener fires or the server records a hit under a path such as /track/impress/<slot>;
 * the second element of each hit is the request body. Several tests reset process-wide static
 * state by reflection, such as the init flag or the click throttle, so what one test leaves behind
 * can affect the next.
 */
package ad.loader;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import ad.callback.BannerAdListener;
import ad.callback.IconAdListener;
import ad.callback.InterstitialAdListener;
import ad.callback.NativeAdViewListener;
import ad.callback.SplashAdListener;
import ad.common.IdentityManager;
import ad.common.UserSession;
import ad.callback2.AdEventListener;
import ad.launch.AdViewBuilder;
import ad.model.AdCandidate;
import ad.model.AdInfo;
import ad.model.AdKeyValue;
import ad.sdk.init.AdSdkInitializer;
import app.ad.error.AdError;
import app.ad.request2.AdRequester;
import app.ad.template.ShjsTemplateAdapter;
import app.ad.view.AdRegistry;
import ad.nativead.InterstitialAdManager;
import app.ad.webview.AdWebView;
import app.ads.banner.template.TemplateAdView;
import app.ads.banner2.FeedAdView;
import app.net.ReportManager;
import adserver.AdServer;
import app.util.CrashLog;
import app.util.SchedulerHolder;
import cn.jaldavik.system.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AggregatorInitAndDisplayAdsTest extends AggregatorTestBase {

    /**
     * Collects callbacks that may arrive off the test thread: add is synchronized, while view and
     * error keep only the latest value, which waitFor polls.
     */
    static class Events {
        final List<String> names = new ArrayList<>();
        View view;
        AdError error;

        synchronized void add(String name) {
            names.add(name);
        }
    }

    @Test
    public void initFillsRegistryAsksTaskConfigAndUploadsCrashLogs() throws Exception {
        // Writes a crash file into the SDK's log directory before init, so that init finds it and
        // uploads it to /log/crash.
        File dir = new File(CrashLog.CrashLogFiles.getLogDir(RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        File crash = new File(dir, "crash1.txt");
        try (FileWriter w = new FileWriter(crash)) {
            w.write("{\"crashTime\":\"t\",\"crashMsg\":\"boom\"}");
        }
        // The base class has already run init, so the private initialized flag is cleared to make
        // initOnce do its work again instead of seeing the earlier run.
        Field once = AdSdkInitializer.class.getDeclaredField("initialized");
        once.setAccessible(true);
        once.set(null, false);

        AdSdkInitializer.getInstance().initOnce(RuntimeEnvironment.getApplication(), "channel-init", false);

        AdRegistry registry = AdRegistry.getInstance();
        // Each of these ids must have an entry in the registry once init returns.
        for (String id : new String[]{"s2s_1", "s2s_2", "s2s_3", "s2s_5", "s2s_7", "s2s_8", "s2s_10", "s2s_12", "s2s_99", "gdt_1", "jd_7", "hl_12", "sb_5", "sb_7"}) {
            assertNotNull(id, registry.get(id));
        }
        // The upload is asynchronous and only finishes later, so the crash hit is awaited before
        // its body is checked for the written message.
        waitFor(() -> !server.hits("/log/crash").isEmpty());
        boolean asked = false;
        // Passes if any thirdConfigure request body carries the channel passed to initOnce.
        for (String[] hit : server.hits("/task/thirdConfigure")) asked |= hit[1].contains("channel-init");
        assertTrue(asked);
        assertTrue(server.hits("/log/crash").get(0)[1].contains("boom"));
        // The crash file is expected to be deleted after its upload, so its removal is awaited
        // separately at the end.
        waitFor(() -> !crash.exists());
    }

    @Test
    public void userIdOfAnEarlierRunIsReadBackWhenNoneIsSet() {
        UserSession.setUserId("viewer-7");
        UserSession.getUserId();
        IdentityManager.getInstance().reset(); // a new run: nothing cached, no id set
        // A null id counts as none set: getUserId must return the id from the earlier run instead
        // of null, even though IdentityManager was reset.
        UserSession.setUserId(null);
        assertEquals("viewer-7", UserSession.getUserId());
    }

    @Test
    public void expressBannerShowsOwnCreativeReportsAndRoutesClick() throws Exception {
        Events events = new Events();
        // Width 640, height 100 and timeout 5 go to the builder; the body of the first
        // /yd3/mediaconfig/v/3 request must carry the slot as mid.
        new ExpressAd.Builder(activity).setAdUnitId("banner-1").setWidth(640).setHeight(100).setTimeout(5)
                .setListener(new BannerAdListener() {
                    public void onAdLoaded(View bannerView) { events.view = bannerView; events.add("loaded"); }
                    public void onAdClick(String url) { events.add("click " + url); }
                    public void onAdClose() { events.add("close"); }
                    public void onAdError(AdError error) { events.error = error; events.add("error"); }
                }).build().load();
        // onAdLoaded sets events.view, so once it is non-null the banner view exists.
        waitFor(() -> events.view != null);
        assertTrue(server.hits("/yd3/mediaconfig/v/3").get(0)[1].contains("\"mid\":\"banner-1\""));
        // The impression is sent on its own after the view loads, so it is awaited rather than
        // checked right after onAdLoaded.
        waitFor(() -> !server.hits("/track/impress/banner-1").isEmpty());

        // Resets the shared throttle first; otherwise this click could be dropped because of a
        // click in an earlier test.
        allowClick();
        ((android.view.ViewGroup) events.view).getChildAt(0).performClick();
        waitFor(() -> !server.hits("/track/click/banner-1").isEmpty());
        // The click callback must be the last event recorded, and the started activity must be the
        // in-app web screen opening banner-1's landing URL.
        assertTrue(events.names.toString(), events.names.get(events.names.size() - 1).startsWith("click"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.yd.common.h5.YdH5Activity", next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/landing/banner-1"));
    }

    @Test
    public void splashFillsContainerThroughS2SScreenAdapter() throws Exception {
        FrameLayout container = loadSplash("splash-1");
        // The splash must add exactly one child view to the supplied container.
        assertEquals(1, container.getChildCount());
        assertTrue(server.hits("/yd3/mview/v/3").get(0)[1].contains("\"mid\":\"splash-1\""));
        // the ad's tag (handed on when its click is routed) is its placement id
        Field tag = AdViewBuilder.class.getDeclaredField("sourceTag");
        tag.setAccessible(true);
        // Reads sourceTag from the loader held by the AdRequester singleton after this load, which
        // is the splash just loaded if no other request ran in between.
        assertEquals("splash-1", tag.get(AdRequester.getInstance().loader));
    }

    @Test
    public void iconRequestCarriesBuilderSizeAndShowsPictureWithImpression() throws Exception {
        Events events = new Events();
        new InterstitialAd.Builder(activity).setAdUnitId("icon-1").setWidth(100).setHeight(50)
                .setListener(new IconAdListener() {
                    public void onIconLoaded(View icon) { events.view = icon; }
                    public void onAdClick(String um) { events.add("click"); }
                    public void onAdError(AdError error) { events.error = error; }
                }).build().load();
        waitFor(() -> events.view != null);
        // The builder's 100 x 50 size must arrive as image.width and image.height in the JSON
        // request body.
        JSONObject request = new JSONObject(server.hits("/yd3/mediaconfig/v/3").get(0)[1]);
        assertEquals(100, request.getJSONObject("image").getInt("width"));
        assertEquals(50, request.getJSONObject("image").getInt("height"));
        // The icon view is a ViewGroup whose first child shows the downloaded picture, expected to
        // be 32 pixels wide.
        ImageView picture = (ImageView) ((ViewGroup) events.view).getChildAt(0);
        assertEquals(32, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        waitFor(() -> !server.hits("/track/impress/icon-1").isEmpty());
        // No error may arrive, even after the impression has been sent.
        assertEquals(null, events.error);
    }

    @Test
    public void interstitialShowsInFullScreenDialog() throws Exception {
        Events events = new Events();
        InterstitialAdListener listener = new InterstitialAdListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdReady() { events.add("ready"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdClick(String url) { events.add("click"); }
            public void onAdError(AdError error) { events.error = error; }
        };
        // show2 both loads and shows, so the dialog is expected to be up once onAdLoaded fires.
        new VideoAd.Builder(activity).setAdUnitId("inter-1").setListener(listener).build().show2();
        waitFor(() -> events.names.contains("loaded"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's content holds one layout whose last child is the close button, and that
        // button must carry a bitmap.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ImageView close = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
        assertNotNull(((BitmapDrawable) close.getDrawable()).getBitmap());

        WeakReference<android.content.Context> closed = new WeakReference<>(activity);
        // Loads through the engine directly with width and height 0 and the same listener, so the
        // error below lands in events.error.
        new InterstitialAdManager().load(closed, "inter-2", 0, 0, listener);
        closed.clear(); // the screen is collected before the answer arrives
        // Waits until the second request has reached the server, then moves the main looper 11 s
        // ahead so every load timeout fires; the listener must then get code 7423.
        waitFor(() -> server.hits("/yd3/mediaconfig/v/3").size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(7423, events.error.getCode());
    }

    @Test
    public void templateDeliversViewsWhoseClickReportsAndRoutesTheirOwnAd() throws Exception {
        loadSplash("splash-tpl"); // an S2S reply parsed for another placement first
        Events events = new Events();
        AtomicReference<List<View>> views = new AtomicReference<>();
        // Two 600 x 300 views are asked for tpl-1 after a reply for splash-tpl was parsed, so a
        // click that used leftover state would report the wrong slot.
        new TemplateAd.Builder(activity).setAdUnitId("tpl-1").setWidth(600).setHeight(300).setCount(2)
                .setListener(new NativeAdViewListener() {
                    public void onAdLoaded(View view) { }
                    public void onAdsLoaded(List<View> list) { views.set(list); }
                    public void onAdFailed(int code, String message) { events.add("failed " + code); }
                    public void onAdClick(int index, String url) { events.add("click " + url); }
                    public void onAdClose() { }
                    public void onAdError(AdError error) { }
                }).build().load();
        waitFor(() -> views.get() != null);
        assertFalse(views.get().isEmpty());

        allowClick();
        views.get().get(0).performClick();
        // The click must be tracked for tpl-1 only, never for the splash loaded earlier, and both
        // the started screen and onAdClick must carry tpl-1's landing URL.
        waitFor(() -> !server.hits("/track/click/tpl-1").isEmpty());
        assertTrue(server.hits("/track/click/splash-tpl").isEmpty());
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("/landing/tpl-1"));
        assertTrue(events.names.toString(), events.names.get(0).endsWith("/landing/tpl-1"));
    }

    @Test
    public void templateCollectsTheRequestedCountAndReportsWhenNoSourceFills() throws Exception {
        // One advertiser list shared by both slots: weight 1 and a single place p1 of type 10.
        JSONArray unknown = new JSONArray().put(new JSONObject().put("name", "zz").put("weight", 1)
                .put("adplaces", new JSONArray().put(new JSONObject().put("type", 10).put("adPlaceId", "p1"))));
        server.setAdvertisers("tpl-net", unknown); // no adapter: the S2S template, one view per answer
        server.setCreativeType("tpl-net", "2");
        server.setAdvertisers("tpl-none", unknown);
        // tpl-none gets the same list, but the server answers it with no fill.
        server.setNoFill("tpl-none");
        AtomicReference<List<View>> views = new AtomicReference<>();
        AtomicReference<AdError> error = new AtomicReference<>();
        // Runs the slots in turn, each waiting for its own outcome: views for tpl-net and an error
        // for tpl-none.
        for (String slot : new String[]{"tpl-net", "tpl-none"}) {
            new TemplateAd.Builder(activity).setAdUnitId(slot).setWidth(600).setHeight(300).setCount(2)
                    .setListener(new NativeAdViewListener() {
                        public void onAdLoaded(View view) { }
                        public void onAdsLoaded(List<View> list) { views.set(list); }
                        public void onAdFailed(int code, String message) { }
                        public void onAdClick(int index, String url) { }
                        public void onAdClose() { }
                        public void onAdError(AdError e) { error.set(e); }
                    }).build().load();
            waitFor(() -> (slot.equals("tpl-net") ? views.get() : error.get()) != null);
        }
        // Creative type 2 with count 2 must yield two views, and the no-fill must report a code
        // other than the 7423 seen when the server stays silent.
        assertEquals(2, views.get().size());
        assertTrue(error.get().getCode() != 7423);
    }

    @Test
    public void networkCandidateFillsBannerAndSilentSlotTimesOut() throws Exception {
        // A gdt advertiser with a type-1 place routes the banner to a network adapter; the view it
        // delivers is a TextView whose text is the adapter class name.
        JSONArray advertisers = new JSONArray().put(new JSONObject().put("name", "gdt").put("weight", 1)
                .put("adplaces", new JSONArray().put(new JSONObject().put("type", 1).put("adPlaceId", "p1"))));
        server.setAdvertisers("banner-net", advertisers);
        Events events = new Events();
        BannerAdListener listener = new BannerAdListener() {
            public void onAdLoaded(View bannerView) { events.view = bannerView; }
            public void onAdClick(String url) { }
            public void onAdClose() { }
            public void onAdError(AdError error) { events.error = error; }
        };
        new ExpressAd.Builder(activity).setAdUnitId("banner-net").setTimeout(5).setListener(listener).build().load();
        waitFor(() -> events.view != null);
        assertEquals("GdtBannerAdapter", ((android.widget.TextView) events.view).getText().toString());
        events.view = null;
        // The engine BannerAd loads banner-1 at 640 x 100 with timeout 3 and the same listener;
        // events.view was reset first so that this load is awaited on its own.
        ad.nativead.BannerAd banner = new ad.nativead.BannerAd();
        banner.load(new WeakReference<>(activity), "banner-1", 640, 100, 3, listener);
        waitFor(() -> events.view != null);

        // a server that does not answer: only the engine's timeout reports; a refused connection is reported
        String running = System.getProperty(AdServer.PROPERTY);
        // A socket that listens but never accepts: connections land in its backlog of 5 and get no
        // reply, while port 1 on loopback is expected to refuse.
        try (ServerSocket mute = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            for (int port : new int[]{mute.getLocalPort(), 1}) {
                System.setProperty(AdServer.PROPERTY, "http://127.0.0.1:" + port);
                Events silent = new Events();
                new InterstitialAd.Builder(activity).setAdUnitId("icon-silent").setTimeout(3).setListener(new IconAdListener() {
                    public void onIconLoaded(View icon) { silent.view = icon; }
                    public void onAdClick(String um) { }
                    public void onAdError(AdError error) { silent.error = error; }
                }).build().load();
                // On the silent server only, extra loads run with a null listener or none at all,
                // so their timeouts must fire without throwing.
                if (port != 1) {
                    banner.load(new WeakReference<>(activity), "banner-silent", 640, 100, 3, listener); // a second load
                    new InterstitialAdManager().load(new WeakReference<>(activity), "inter-silent", 0, 0, null);
                    new TemplateAd.Builder(activity).setAdUnitId("tpl-silent").build().load();
                }
                // Idles, sleeps 300 ms of wall time so the HTTP threads can connect, then moves
                // the main looper 11 s ahead past every timeout.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
                waitFor(() -> silent.error != null);
                // Expected code: 0 for port 1, 7423 for the silent socket.
                assertEquals(port == 1 ? 0 : 7423, silent.error.getCode());
            }
            // The second banner load, made on the silent server, must have reported 7423 through
            // the shared listener.
            assertEquals(7423, events.error.getCode());
        } finally {
            System.setProperty(AdServer.PROPERTY, running);
        }
    }

    @Test
    public void loadFailureOnThreadWithoutLooperReachesListener() throws Exception {
        Events events = new Events();
        SplashAd splash = new SplashAd.Builder(activity).setAdUnitId("splash-1").setContainer(new FrameLayout(activity))
                .setListener(new SplashAdListener() {
                    public void onAdLoaded() { }
                    public void onAdClick(String url) { }
                    public void onAdPresent() { }
                    public void onAdCountdown(int sec) { }
                    public void onAdError(AdError error) { events.add("splash " + error.getMessage()); }
                }).build();
        VideoAd interstitial = new VideoAd.Builder(activity).setAdUnitId("inter-1").setListener(new InterstitialAdListener() {
            public void onAdLoaded() { }
            public void onAdReady() { }
            public void onAdClosed() { }
            public void onAdClick(String url) { }
            public void onAdError(AdError error) { events.add("interstitial " + error.getMessage()); }
        }).build();
        InterstitialAd icon = new InterstitialAd.Builder(activity).setAdUnitId("icon-1").setListener(new IconAdListener() {
            public void onIconLoaded(View view) { }
            public void onAdClick(String um) { }
            public void onAdError(AdError error) { events.add("icon " + error.getMessage()); }
        }).build();
        // A plain Thread has no Looper, so creating a Handler there throws; each ad must catch
        // this and pass it to its own listener, in call order.
        Thread worker = new Thread(() -> { splash.load(); interstitial.show2(); icon.load(); });
        worker.start();
        worker.join();
        // The errors are recorded on the worker itself, so all three are present once join
        // returns.
        assertEquals(3, events.names.size());
        String[] names = {"splash", "interstitial", "icon"};
        // Each message starts with the ad's name, followed by Android's Handler error text.
        for (int i = 0; i < 3; i++) assertTrue(events.names.get(i), events.names.get(i).startsWith(names[i] + " Can't create handler"));
    }

    /** Keeps the view shown under key; notes clicks and errors. */
    private static AdEventListener keep(Map<Object, View> shown, Object key, Events events) {
        // Any onAdDataLoaded call counts as an error, whatever its argument.
        return new AdEventListener() {
            public void onAdClick(String url) { events.add("click " + url); }
            public void onAdDataLoaded(AdError error) { events.add("error"); }
            public void onAdListLoaded(List<AdInfo> list) { }
            public void onAdViewShown(View view) { shown.put(key, view); }
        };
    }

    @Test
    public void s2sRequestsInFlightGetTheirOwnAnswerAndFailuresAreReported() throws Exception {
        Events events = new Events();
        Map<Object, View> shown = new HashMap<>();
        // Two feed requests in flight at once, with widths 100 and 200; keep files each view under
        // its width, so the map shows which request each answer reached.
        for (int width : new int[]{100, 200}) {
            new FeedAdView(activity, "feed-" + width, "src", keep(shown, width, events)).loadAd(width, 50);
        }
        waitFor(() -> shown.size() == 2);
        for (Object width : shown.keySet()) {
            // The first child's layout width must equal its key, so an answer handed to the wrong
            // request would fail here.
            assertEquals(width, ((ViewGroup) shown.get(width)).getChildAt(0).getLayoutParams().width);
        }
        allowClick();
        ((ViewGroup) shown.get(100)).getChildAt(0).performClick();
        // Clicking the feed-100 view must route to feed-100's landing URL, and this is the first
        // event recorded.
        assertTrue(events.names.get(0).endsWith("/landing/feed-100"));

        // a template answer with more ads than shown counts only the one shown
        server.setCreativeType("tpl-many", "2");
        server.adCounts.put("tpl-many", 2);
        new TemplateAdView(activity, "tpl-many", "src", keep(shown, "tpl", events)).loadAd(600, 300, 2);
        waitFor(() -> shown.containsKey("tpl") && !server.hits("/track/impress/tpl-many").isEmpty());
        // Waits another half second so that a second impression, if one were sent, would arrive
        // before the count is checked.
        Thread.sleep(500);
        assertEquals(1, server.hits("/track/impress/tpl-many").size());

        // an answer without data, or one that cannot be read
        AdRequester.dispatchResponse(AdRequester.getInstance(), "{}", keep(shown, 0, events));
        AdRequester.dispatchResponse(AdRequester.getInstance(), "not json", keep(shown, 0, events));
        // The empty object and the unparseable text must each produce exactly one error, recorded
        // after the click.
        assertEquals(Arrays.asList("error", "error"), events.names.subList(1, 3));
    }

    @Test
    public void errorReportsQueuedTogetherKeepTheirOwnPlaceAndCode() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // Blocks the shared executor so both reports queue up before either runs; each must still
        // send its own code and place.
        SchedulerHolder.getInstance().getExecutor().execute(() -> {
            try { gate.await(); } catch (InterruptedException ignored) { }
        });
        for (String code : new String[]{"c1", "c2"}) {
            AdCandidate candidate = new AdCandidate();
            // The place id travels in the candidate's extras under the key app.
            candidate.extras = Collections.singletonList(new AdKeyValue("app", "place-" + code));
            ReportManager.getInstance().reportError("mid", "pid", candidate, code, "failed");
        }
        gate.countDown();
        waitFor(() -> server.hits("/log/newErrorLog").size() == 2);
        List<String> sent = new ArrayList<>();
        for (String[] hit : server.hits("/log/newErrorLog")) {
            // A body that does not start with { is passed through AdServer.xor before it is
            // parsed.
            JSONObject log = new JSONObject(hit[1].startsWith("{") ? hit[1] : AdServer.xor(hit[1], false));
            sent.add(log.getString("code") + " " + log.getString("adPlaceId"));
        }
        // Sorted because the two uploads may finish in either order.
        Collections.sort(sent);
        assertEquals(Arrays.asList("c1 place-c1", "c2 place-c2"), sent);
    }

    /**
     * A fixed GET request for an image URL; only mainFrame varies, and it decides whether a
     * failure counts as the page failing.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://ads.example/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void webAdFailsOnlyWhenItsPageFailsAndDismissedConfirmCancels() throws Exception {
        Events events = new Events();
        AdWebView ad = new AdWebView.Builder(activity).setListener(new AdWebView.AdListener() {
            public void onAdClicked(AdWebView view) { }
            public void onAdClosed(AdWebView view) { }
            public void onAdError(AdError error) { events.add("error " + error.getCode()); }
            public void onAdReady(AdWebView view) { events.add("ready"); }
            public void onAdShow(AdWebView view) { }
        }).build();
        var client = shadowOf(ad).getWebViewClient();
        ad.setJumpUrl("http://ads.example/landing");
        // Failures of a sub-resource request (not the main frame) must not fail the ad.
        client.onReceivedError(ad, request(false), null);
        client.onReceivedHttpError(ad, request(false), new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Only ready is recorded, so neither sub-resource failure reached onAdError.
        assertEquals(Collections.singletonList("ready"), events.names);
        // An HTTP 500 on the main frame must fail the ad with code 103.
        client.onReceivedHttpError(ad, request(true), new WebResourceResponse("text/html", null, 500, "Error", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 103", events.names.get(1));

        app.web.AdWebView page = new app.web.AdWebView(new ContextThemeWrapper(activity, R.style.AppTheme));
        JsResult answer = new JsResult(null);
        // Shows a JS confirm dialog; dismissing it without an answer must cancel the JsResult so
        // the page is not left waiting.
        shadowOf(page).getWebChromeClient().onJsConfirm(page, "", "Leave?", answer);
        ShadowDialog.getLatestDialog().cancel(); // back key or a tap outside
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(answer).wasCancelled());
    }

    @Test
    public void webTemplateReportsClickAndCloseAsSuch() throws Exception {
        Events events = new Events();
        // The adapter is used without loading anything; only its listener field is set.
        ShjsTemplateAdapter adapter = new ShjsTemplateAdapter();
        adapter.listener = new NativeAdViewListener() {
            public void onAdLoaded(View view) { events.add("loaded"); }
            public void onAdsLoaded(List<View> list) { }
            public void onAdFailed(int code, String message) { events.add("failed"); }
            public void onAdClick(int index, String url) { events.add("click " + index); }
            public void onAdClose() { events.add("close"); }
            public void onAdError(AdError error) { }
        };
        // the listener the adapter hands to each of its web ads
        java.lang.reflect.Constructor<?> make = Class.forName(ShjsTemplateAdapter.class.getName() + "$1")
                .getDeclaredConstructor(ShjsTemplateAdapter.class);
        make.setAccessible(true);
        // Builds the adapter's nested ShjsTemplateAdapter$1 listener directly, so its mapping can
        // be checked without a web view.
        AdWebView.AdListener web = (AdWebView.AdListener) make.newInstance(adapter);
        web.onAdClicked(null);
        web.onAdClosed(null);
        // A web click must map to onAdClick with index 0 and a close to onAdClose, not to the load
        // or failure callbacks.
        assertEquals(Arrays.asList("click 0", "close"), events.names);
    }
}
