// Stand-in for the ad SDK's version constants, not the real SDK.
package com.bytedance.sdk.openadsdk.core;

public class SdkInfo {
    public static final String VERSION = "1.0.0";

    public static int getVersionCode() {
        return 100;
    }
}
