// Stand-in for the ad SDK's config, not the real SDK: the host app's user id.
package com.bytedance.sdk.openadsdk.core;

public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private volatile String userId;

    public static SdkConfig getInstance() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
