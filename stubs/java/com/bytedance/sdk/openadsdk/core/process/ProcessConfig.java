// Stand-in for the ad SDK's process setting, not the real SDK: single-process unless set.
package com.bytedance.sdk.openadsdk.core.process;

public class ProcessConfig {
    public static volatile boolean multiProcess = false;

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
