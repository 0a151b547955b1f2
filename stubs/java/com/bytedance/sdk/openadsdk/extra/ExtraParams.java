// Stand-in for the ad SDK's extra request parameters, not the real SDK: device and app facts
// added to the sync payload, and a mark once the first sync went through.
package com.bytedance.sdk.openadsdk.extra;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraParams {
    public static volatile boolean firstSyncDone = false;

    public static void appendDeviceParams(Context context, JSONObject payload) throws JSONException {
        payload.put("brand", Build.BRAND);
        payload.put("device", Build.DEVICE);
    }

    public static void appendAppParams(Context context, JSONObject payload) throws JSONException {
        payload.put("app_package", context.getPackageName());
    }

    public static void onFirstSync() {
        firstSyncDone = true;
    }
}
