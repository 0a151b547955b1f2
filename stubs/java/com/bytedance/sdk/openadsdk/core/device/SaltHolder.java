// Stand-in for the ad SDK's request salt, not the real SDK: a random value per process.
package com.bytedance.sdk.openadsdk.core.device;

import java.util.UUID;

public class SaltHolder {
    public static final String salt = UUID.randomUUID().toString();
}
