// Stand-in for the CloudCode ad SDK's entry point, not the real SDK: records the app it was
// started for.
package com.cloudcode;

import android.content.Context;
import android.text.TextUtils;

public final class CloudCodeInitializer {
    private static volatile String appId;

    private CloudCodeInitializer() { }

    public static void init(Context context, String appKey, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("context and app id are required");
        }
        appId = id;
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
