// Stand-in for the ad SDK's settings-sync callback, not the real SDK.
package com.bytedance.sdk.openadsdk.core.report;

import org.json.JSONObject;

public interface SyncCallback {
    /** Fall back to the settings stored before. */
    void reload();

    /** New settings from the server. */
    void update(JSONObject settings);

    /** Try the sync again later. */
    void retry();
}
