// Stand-in for the ad SDK's state, not the real SDK: 1 once SdkGlobals holds a context, else 0.
package com.bytedance.sdk.openadsdk.core;

public class SdkState {
    private static final SdkState instance = new SdkState();

    public static SdkState getInstance() {
        return instance;
    }

    public int getState() {
        return SdkGlobals.getContext() != null ? 1 : 0;
    }
}
