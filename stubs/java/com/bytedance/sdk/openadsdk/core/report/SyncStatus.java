// Stand-in for the ad SDK's sync status, not the real SDK: the last status the server signed.
package com.bytedance.sdk.openadsdk.core.report;

public class SyncStatus {
    public static volatile int status;

    public static void set(int value) {
        status = value;
    }
}
