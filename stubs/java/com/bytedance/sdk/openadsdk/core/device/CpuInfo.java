// Stand-in for the ad SDK's CPU info, not the real SDK: the first supported ABI.
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;

public class CpuInfo {
    public static String getCpuType() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : System.getProperty("os.arch");
    }
}
