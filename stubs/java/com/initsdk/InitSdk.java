// Stand-in for the ad SDK the InitSdk channel starts, not the real SDK: records the app id it was
// started with.
package com.initsdk;

import android.content.Context;
import android.text.TextUtils;

public class InitSdk {
    private static final InitSdk INSTANCE = new InitSdk();
    private volatile String appId;

    public static InitSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean debug) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and app id are required");
        }
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
