// Stand-in for the ad SDK's cached device facts, not the real SDK: reads them afresh.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.component.utils.StorageUtils;
import com.bytedance.sdk.openadsdk.core.device.HardwareInfoUtils;

public class DeviceInfoCache {
    public static int getCpuCoreCount(Context context) {
        return HardwareInfoUtils.getCpuCoreCount();
    }

    public static int getCpuFrequency(Context context) {
        return HardwareInfoUtils.getCpuFrequency(HardwareInfoUtils.getCpuCoreCount());
    }

    public static int getCpuMaxFrequency(Context context) {
        return HardwareInfoUtils.getCpuMaxFrequency(HardwareInfoUtils.getCpuCoreCount());
    }

    public static long getTotalMemorySize(Context context) {
        return HardwareInfoUtils.getTotalMemorySize();
    }

    public static long getTotalDiskSize(Context context) {
        return StorageUtils.getTotalDiskSize();
    }

    public static long getDiskFreeSize(Context context) {
        return HardwareInfoUtils.getDiskFreeSize();
    }

    public static String getSerial(Context context) {
        return HardwareInfoUtils.getSerial(context, "");
    }
}
