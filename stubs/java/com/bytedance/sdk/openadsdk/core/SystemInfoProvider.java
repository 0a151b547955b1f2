// Stand-in for the ad SDK's system info, not the real SDK: build facts of the device.
package com.bytedance.sdk.openadsdk.core;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoProvider {
    private static final SystemInfoProvider instance = new SystemInfoProvider();

    public static SystemInfoProvider getInstance() {
        return instance;
    }

    public JSONObject getInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("fingerprint", Build.FINGERPRINT);
            info.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException ignored) {
        }
        return info;
    }
}
