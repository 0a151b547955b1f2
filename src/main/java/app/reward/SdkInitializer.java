/*
 * Readies the SDK in a fixed order: init stores a DeviceInfo in AdConfig's static field, then
 * swaps in the placement map the service returns for the configured app id. getPlacement gives
 * null for every id until init has run, because the map starts out empty.
 */
package app.reward;

import android.content.Context;

import com.fn.sdk.library.AdService;

import java.util.HashMap;
import java.util.Map;

import app.ads.config.AdConfig;

/**
 * Readies the mediation layer: the device details the requests carry, and the app's placements
 * fetched from the SDK's service.
 */
public class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();
    private volatile Map<String, AdService.Placement> placements = new HashMap<>();

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        AdConfig config = AdConfig.getInstance();
        // The application context is used, not the context passed in, so the static field holds no
        // Activity.
        AdConfig.deviceInfo = new DeviceInfo(ctx.getApplicationContext());
        // The whole map is replaced; the field is volatile, so readers on other threads see the
        // new map once it is assigned.
        placements = AdService.getInstance().fetch(config.getAppId());
        Logger.info("SdkInitializer", String.format("app %s: %d placements", config.getAppId(), placements.size()));
    }

    /**
     * The placement's settings, or null when the service gave none.
     */
    public AdService.Placement getPlacement(String placementId) {
        return placements.get(placementId);
    }
}
