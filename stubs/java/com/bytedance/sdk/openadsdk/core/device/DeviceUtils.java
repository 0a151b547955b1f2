// Stand-in for the ad SDK's device/app helper, not the real SDK. The settings server is local:
// buildUrl puts the path under baseUrl, a setting that points at a loopback address.
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.os.Build;

import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.SdkInfo;

public class DeviceUtils {
    public static volatile String baseUrl = "http://127.0.0.1:9102";

    /** No permission guards the SDK's own broadcasts here. */
    public static String getPermission() {
        return null;
    }

    public static String getPackageName() {
        Context context = SdkGlobals.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static boolean isEnabled() {
        Context context = SdkGlobals.getContext();
        return context != null && context.getApplicationInfo().enabled;
    }

    public static String getDeviceTag() {
        return Build.DEVICE;
    }

    public static String buildUrl(String path) {
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getHeaderValue() {
        return SdkInfo.VERSION;
    }
}
