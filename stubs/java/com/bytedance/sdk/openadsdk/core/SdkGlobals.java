// Stand-in for the ad SDK's global state, not the real SDK: the application context and the
// settings sync callback, both given by init.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.report.SyncCallback;

public class SdkGlobals {
    private static volatile Context context;
    private static volatile SyncCallback syncCallback;

    public static void init(Context appContext, SyncCallback callback) {
        context = appContext == null ? null : appContext.getApplicationContext();
        syncCallback = callback;
    }

    public static Context getContext() {
        return context;
    }

    public static SyncCallback getSyncCallback() {
        return syncCallback;
    }
}
