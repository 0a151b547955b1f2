/*
 * Robolectric tests of the fragment splash ad, each building it into a fresh RelativeLayout inside
 * a FragmentActivity. Listener callbacks go into events and every text the skip button receives
 * goes into ticks, so each test checks whole ordered sequences. Together with the server and
 * waitFor inherited from the test base, the tests cover skip-button margins, ad layout, the
 * request and impression hits, the full countdown, an early skip, a no-fill error and a server
 * that never answers.
 */
package ad.loader;

import android.app.Application;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.callback.RewardAdListener;
import adserver.AdServer;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownSplashTest extends AggregatorTestBase {

    /**
     * Recreated before every test, so the child indices read below always count from an empty
     * container.
     */
    private FragmentActivity host;
    private RelativeLayout container;
    /**
     * Entries are appended in arrival order, so comparing whole lists also catches duplicated or
     * extra callbacks and ticks.
     */
    private final List<String> events = new ArrayList<>();
    private final List<String> ticks = new ArrayList<>();
    private AdError error;

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        container = new RelativeLayout(host);
        host.setContentView(container);
    }

    /**
     * Every ad built here reports to the shared events list, and onAdError also keeps the error so
     * tests can wait on it and read its code. The second argument goes to setWidth, and with 5 the
     * first test expects the skip text to start at 5s.
     */
    private FragmentSplashAd.Builder builder(String slot, int seconds) {
        return new FragmentSplashAd.Builder(host).setAdUnitId(slot).setContainer(container).setWidth(seconds)
                .setListener(new RewardAdListener() {
                    public void onAdLoaded() { events.add("loaded"); }
                    public void onAdClick(String url) { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                    public void onAdError(AdError e) { error = e; events.add("error"); }
                });
    }

    /** The skip button is the container's second child; every text it gets is a tick. */
    private TextView skipButton() {
        // The watcher is attached only when this is called, so earlier texts are not recorded;
        // each test calls it right after load(), once the skip button exists as child 1.
        TextView skip = (TextView) container.getChildAt(1);
        skip.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) { ticks.add(s.toString()); }
        });
        return skip;
    }

    @Test
    public void ownCreativeFillsContainerCountsDownAndCloses() throws Exception {
        // View sizes 0, 8, 12, 0 are expected to become a top margin of dp2px(8) and a right
        // margin of dp2px(12) on the skip button.
        builder("splash2-1", 5).setViewSizes(new int[]{0, 8, 12, 0}).build().load();
        TextView skip = skipButton();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) skip.getLayoutParams();
        assertEquals(DeviceInfo.dp2px(8), lp.topMargin);
        assertEquals(DeviceInfo.dp2px(12), lp.rightMargin);

        waitFor(() -> events.contains("loaded"));
        ViewGroup adContainer = (ViewGroup) container.getChildAt(0);
        ViewGroup wrapped = (ViewGroup) adContainer.getChildAt(0);
        // At least two children: the creative and the logo added beside it.
        assertTrue(wrapped.getChildCount() >= 2); // creative + logo
        assertEquals("AD", ((TextView) adContainer.getChildAt(1)).getText().toString());
        // Element 1 of the first recorded media-config hit is the request body, and it must name
        // the slot as mid.
        assertTrue(server.hits("/yd3/mediaconfig/v/3").get(0)[1].contains("\"mid\":\"splash2-1\""));
        waitFor(() -> !server.hits("/track/impress/splash2-1").isEmpty());

        waitFor(() -> events.contains("close"));
        // Six texts for a five-second countdown: the 0s text is set before close is reported.
        assertEquals(Arrays.asList("5s | Skip", "4s | Skip", "3s | Skip", "2s | Skip", "1s | Skip", "0s | Skip"), ticks);
        assertEquals(Arrays.asList("loaded", "close"), events);
    }

    @Test
    public void skipButtonEndsSplashEarly() throws Exception {
        FragmentSplashAd[] ad = new FragmentSplashAd[1];
        // The one-element array lets the click lambda reach the ad that is still being built; this
        // handler destroys the ad instead of letting the countdown run.
        ad[0] = builder("splash2-2", 1).setClickListener(v -> { events.add("skip"); ad[0].destroy(); }).build();
        ad[0].load();
        skipButton().performClick();
        // unskipped, the first tick comes after 1.5 s and the close after 3.5 s
        for (int i = 0; i < 20; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("skip"), events);
        assertTrue(ticks.toString(), ticks.isEmpty());
        // Destroying the ad that early also means no media-config request is ever recorded.
        assertTrue(server.hits("/yd3/mediaconfig/v/3").isEmpty());
    }

    @Test
    public void noFillReportsErrorAndSilentServerTimesOut() throws Exception {
        // The stub answers this slot with no fill, which must end in error followed by close.
        server.setNoFill("splash2-none");
        builder("splash2-none", 5).build().load();
        TextView skip = skipButton();
        waitFor(() -> error != null);
        assertEquals(Arrays.asList("error", "close"), events);
        assertTrue(server.hits("/yd3/mview/v/3").get(0)[1].contains("\"mid\":\"splash2-none\""));
        // 0 is View.VISIBLE: the skip button stays shown after the error.
        assertEquals(0, skip.getVisibility());

        events.clear();
        error = null;
        String running = System.getProperty(AdServer.PROPERTY);
        // With a backlog of 5 on loopback, connections are completed but nothing reads or replies,
        // so the request can only end by timing out. Try-with-resources closes the socket, and
        // finally restores the server URL for later tests.
        try (ServerSocket mute = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            System.setProperty(AdServer.PROPERTY, "http://127.0.0.1:" + mute.getLocalPort()); // accepts, never answers
            builder("splash2-silent", 1).build().load();
            waitFor(() -> error != null);
        } finally {
            System.setProperty(AdServer.PROPERTY, running);
        }
        // The timeout is reported with this code and, as with no fill, is followed by close.
        assertEquals(7423, error.getCode());
        assertEquals(Arrays.asList("error", "close"), events);
    }
}
