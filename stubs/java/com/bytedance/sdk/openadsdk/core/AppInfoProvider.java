// Stand-in for the ad SDK's app info, not the real SDK: the host app's package and version.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONObject;

public class AppInfoProvider {
    private static final AppInfoProvider instance = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return instance;
    }

    public JSONObject getInfo() {
        JSONObject info = new JSONObject();
        Context context = SdkGlobals.getContext();
        if (context == null) {
            return info;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("package_name", context.getPackageName());
            info.put("version_name", pi.versionName);
            info.put("version_code", pi.versionCode);
        } catch (Exception ignored) {
        }
        return info;
    }
}
