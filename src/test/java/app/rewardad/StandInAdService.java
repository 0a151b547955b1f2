package app.rewardad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.sdk.AdConfig;
import ad.sdk.AdSdk;
import com.wannuosili.sdk.server.AdServiceServer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import lib.ad.sdk.internal.util.SpUtils;

import org.robolectric.RuntimeEnvironment;

/** Test fixture: the ad-service stand-in on 127.0.0.1 and a freshly initialized AdSdk. */
public final class StandInAdService {
    /**
     * The ${host} placeholders are left for the service to fill with its url. The tests change
     * creative_type "7" and rely on duration 3.
     */
    public static final String VIDEO = "{\"assets\":[{\"id\":1,\"creative_type\":\"7\",\"title\":\"Game\",\"duration\":3,"
            + "\"video_url\":\"${host}/media/v.mp4\",\"logo_url\":\"${host}/media/logo.png\"}],"
            + "\"link\":{\"url\":\"${host}/media/page.html\",\"package_name\":\"com.example.game\",\"app_name\":\"Game\"}}";

    /** Starts the server, points the SDK at it and runs AdSdk.initialize as a host app would. */
    public static AdServiceServer start(boolean enabled) throws Exception {
        // Port 0 lets the system choose a free port.
        AdServiceServer server = new AdServiceServer().start(0);
        System.setProperty("wannuosili.ad.host", server.url());
        reset();
        AdSdk.initialize(new AdConfig.Builder().setAppId("app1").setChannel("test")
                .setContext(RuntimeEnvironment.getApplication()).setOaidEnabled(enabled).build());
        return server;
    }

    /** AdSdk and SpUtils keep process-wide state; each test gets a new Application. */
    public static void reset() throws Exception {
        setStatic(AdSdk.class, "instance", null);
        setStatic(AdSdk.class, "initialized", false);
        // Cleared so that preferences are read again from the new Application.
        SpUtils.preferences = null;
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        // setAccessible lets the reflective write reach the field whatever its access modifier.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until cond holds, at most 10 s. */
    public static void await(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            // Idling runs callbacks already posted to the main thread; the short sleep gives other
            // threads time to post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
