/*
 * Robolectric tests of AdSdk.init. A successful init with a placement registered under the app id
 * must mark the config initialized, capture device info with the package name and make the
 * placement reachable through SdkInitializer. Bad configs are checked through the log texts that
 * ShadowLog captures.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;


import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.ads.config.AdConfig;
import app.reward.SdkInitializer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkInitTest {

    /**
     * Substring match over every captured message, so tests need not know the tag or level.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initWithTheAppsConfigReadiesTheSdk() {
        // Registered under the app id before init; the last assertion expects the placement to be
        // found afterwards through SdkInitializer.
        AdService.getInstance().put("APP_INIT", new AdService.Placement("slot", 1, 0, new AdItem("gdt", "1", "a", "", "p")));
        // Clears the flag left by earlier tests, so the isInitialized check proves this init call
        // set it again.
        AdConfig.setInitialized(false);
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.init(app, new AdConfig.AdConfigBuilder().setAppId("APP_INIT").setDebug(false).setAdEnabled(false).build());

        assertTrue(AdSdk.config.isInitialized());
        assertEquals("APP_INIT", AdConfig.getInstance().getAppId());
        assertNotNull(AdConfig.deviceInfo);
        assertEquals(app.getPackageName(), AdConfig.deviceInfo.getPackageName());
        assertNotNull(SdkInitializer.getInstance().getPlacement("slot"));
    }

    @Test
    public void badConfigsAreLogged() {
        ShadowLog.clear();
        // A null config is logged with code 101 instead of throwing.
        AdSdk.init(RuntimeEnvironment.getApplication(), null);
        assertTrue(logged("(101) init error config null"));

        // build() already logs 103 for an empty app id; checkAppId logs again and returns the same
        // config.
        AdConfig config = new AdConfig.AdConfigBuilder().setAppId("").build();
        assertTrue(logged("(103) appId was error"));
        assertTrue(config.checkAppId() == config && logged("(103) init error appId empty"));
        assertNull(SdkInitializer.getInstance().getPlacement("nothing"));
    }
}
