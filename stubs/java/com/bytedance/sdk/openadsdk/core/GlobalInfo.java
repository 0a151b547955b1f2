// Stand-in for the ad SDK's global info, not the real SDK: strings cached in memory with their
// age, and the host app's privacy controller (none: nothing here sets one).
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalInfo {
    private static final GlobalInfo instance = new GlobalInfo();
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    private static final Map<String, Long> times = new ConcurrentHashMap<>();
    private volatile TTCustomController customController;

    public static GlobalInfo getInstance() {
        return instance;
    }

    public TTCustomController getCustomController() {
        return customController;
    }

    public static String getCachedString(String key, long maxAgeMs) {
        Long time = times.get(key);
        if (time == null || System.currentTimeMillis() - time > maxAgeMs) {
            return null;
        }
        return values.get(key);
    }

    public static void putCachedString(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        values.put(key, value);
        times.put(key, System.currentTimeMillis());
    }
}
