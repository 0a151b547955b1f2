// Stand-in for the ad SDK's background handler, not the real SDK: one handler thread.
package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerHolder {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("sdk-handler");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
