// Stand-in for the ad SDK's storage helper, not the real SDK: size of the data partition.
package com.bytedance.sdk.component.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static long getTotalDiskSize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Throwable e) {
            return -1;
        }
    }
}
