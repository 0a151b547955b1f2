// Stand-in for the ad SDK's host meta value, not the real SDK: the host app's version name.
package com.bytedance.sdk.openadsdk.core.meta;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.SdkGlobals;

public class MetaInfo {
    public static String getValue() {
        Context context = SdkGlobals.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
