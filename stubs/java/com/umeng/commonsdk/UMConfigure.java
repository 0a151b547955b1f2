/*
 * Stand-in for the analytics SDK (its real library cannot run in the host and would report to
 * outside servers): not the real SDK. It keeps the settings the app gives it.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static String appKey;
    static boolean processEvent;

    /**
     * Only the key is kept; the real SDK uses the channel.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
