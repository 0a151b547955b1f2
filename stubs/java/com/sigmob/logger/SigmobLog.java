// Stand-in for the Sigmob SDK's logger, not the real SDK: writes to logcat.
package com.sigmob.logger;

import android.util.Log;

public final class SigmobLog {
    private static final String TAG = "sigmob";

    private SigmobLog() { }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
