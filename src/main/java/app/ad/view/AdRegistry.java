/*
 * Process-wide map from candidate id to adapter class. register and get synchronize on the single
 * instance, so registration and lookup from different threads see each other.
 */
package app.ad.view;

import java.util.HashMap;
import java.util.Map;

/** Adapter classes by candidate id ("s2s_1", "<advertiser>_<type>"), filled by AdSdkInitializer. */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();
    private final Map<String, Class<? extends AdAdapter>> adapters = new HashMap<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String key, Class<? extends AdAdapter> adapter) {
        // Registering the same key again replaces the earlier class.
        adapters.put(key, adapter);
    }

    public synchronized Class<? extends AdAdapter> get(String key) {
        return adapters.get(key);
    }
}
