// Stand-in for the ad SDK's settings-sync listeners, not the real SDK: counts finished syncs.
package com.bytedance.sdk.openadsdk.core.sync;

import java.util.concurrent.atomic.AtomicInteger;

public class SyncListeners {
    private static final SyncListeners instance = new SyncListeners();
    public final AtomicInteger syncCount = new AtomicInteger();

    public static SyncListeners getInstance() {
        return instance;
    }

    public void notifySynced() {
        syncCount.incrementAndGet();
    }
}
