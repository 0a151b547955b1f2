// Stand-in for the Sigmob SDK's entry point, not the real SDK: records the start options and holds
// its own mediation settings (the strategy, if any, that sends a placement to another network's
// adapter).
package com.sigmob.windad;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.sdk.common.models.ADStrategy;

import java.util.HashMap;
import java.util.Map;

public class WindAdSdk {
    private static final WindAdSdk INSTANCE = new WindAdSdk();
    private final Map<String, ADStrategy> strategies = new HashMap<>();
    private volatile WindAdOptions options;

    public static WindAdSdk getInstance() {
        return INSTANCE;
    }

    public boolean init(Activity activity, WindAdOptions options) {
        if (activity == null || options == null || TextUtils.isEmpty(options.appId)) {
            return false;
        }
        this.options = options;
        return true;
    }

    public boolean isStarted() {
        return options != null;
    }

    public synchronized void setStrategy(String placementId, ADStrategy strategy) {
        if (strategy == null) {
            strategies.remove(placementId);
        } else {
            strategies.put(placementId, strategy);
        }
    }

    public synchronized ADStrategy getStrategy(String placementId) {
        return strategies.get(placementId);
    }
}
