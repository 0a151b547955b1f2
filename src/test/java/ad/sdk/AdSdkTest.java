/*
 * Robolectric tests of AdSdk initialization driven through StandInAdService. The first test seeds
 * a stale log file, its log-table row and a cached video, then starts the service and checks what
 * initialization leaves behind: filled getters, cleanup, a stored vacuum timestamp, a package
 * receiver, the persisted OAID and an uploaded sdk_init log. The second test checks that a fresh
 * cache file survives, that false leaves the SDK disabled, and that a config without a context
 * leaves the getters empty.
 */
package ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import app.rewardad.StandInAdService;
import com.wannuosili.sdk.server.AdServiceServer;

import java.io.File;

import lib.ad.sdk.internal.log.AdLogDbHelper;
import lib.ad.sdk.internal.receiver.PackageChangeReceiver;
import lib.ad.sdk.internal.util.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {
    private AdServiceServer server;

    @After
    public void tearDown() {
        // Stopped even when a test fails, so the next test can start its own service.
        if (server != null) server.stop();
    }

    @Test
    public void initializeRunsLogBootstrapCleanupReceiverAndGetters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Left over from an earlier run: a log file named in the log table, a stale video cache.
        File oldLog = new File(app.getFilesDir(), "old.log");
        assertTrue(oldLog.createNewFile());
        ContentValues row = new ContentValues();
        row.put("type", 1);
        row.put("info", oldLog.getPath());
        SQLiteDatabase db = new AdLogDbHelper(app).getWritableDatabase();
        db.insert("log", null, row);
        db.close();
        File cached = new File(app.getCacheDir(), "ad_cache/v.mp4");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());

        // start(true) must leave the SDK initialized and enabled; the assertions below read the
        // state that startup produced.
        server = StandInAdService.start(true);

        assertEquals("app1", AdSdk.getAppId());
        assertEquals("test", AdSdk.getChannel());
        assertEquals(app, AdSdk.getContext());
        assertFalse(AdSdk.isDebug());
        assertTrue(AdSdk.isEnabled());
        assertFalse(oldLog.exists());
        db = new AdLogDbHelper(app).getReadableDatabase();
        assertEquals(0, db.query("log", null, null, null, null, null, null).getCount());
        db.close();
        assertFalse(cached.exists());
        assertTrue(SpUtils.getLong("wannuosili_last_vacuum_ts") > 0);
        // Any package URI works; only the first receiver matched for ACTION_PACKAGE_ADDED is
        // checked.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED).setData(android.net.Uri.parse("package:x"));
        assertTrue(shadowOf(app).getReceiversForIntent(added).get(0) instanceof PackageChangeReceiver);

        AdSdk.setOaid("oaid-1");
        // setOaid is persisted in shared preferences under this key.
        assertEquals("oaid-1", SpUtils.preferences.getString("wannuosili_app_oaid", ""));
        // The init result is uploaded to the ad service by the log queue.
        StandInAdService.await(() -> {
            for (JSONObject e : server.logs()) {
                if (e.optString("event").equals("sdk_init") && e.optString("success").equals("1")) return true;
            }
            return false;
        });
    }

    @Test
    public void cacheIsKeptWithinThreeDaysAndNoContextLeavesGettersEmpty() throws Exception {
        server = StandInAdService.start(false);
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "ad_cache/v.mp4");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        // A second start over a file created moments ago must leave it in place, and starting with
        // false leaves the SDK disabled.
        StandInAdService.start(false).stop();
        assertTrue(cached.exists());
        assertFalse(AdSdk.isEnabled());

        // After reset, a config with only an app id and no context leaves getContext null and the
        // channel empty instead of failing.
        StandInAdService.reset();
        AdSdk.initialize(new AdConfig.Builder().setAppId("a").build());
        assertNull(AdSdk.getContext());
        assertEquals("", AdSdk.getChannel());
    }
}
