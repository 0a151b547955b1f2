/*
 * Static logging front for the mediation layer, built on android.util.Log. Debug, verbose and info
 * lines are written only while AdSdk.config exists and reports debug. All error lines end in
 * logError(tag, error) at error level, and the error wrappers differ only in whether they check
 * that switch first.
 */
package app.reward;

import app.ad.error.AdError;

import android.text.TextUtils;
import android.util.Log;

import app.ads.AdSdk;

/**
 * Log output of the mediation layer. Errors passed with always=true are written in every build;
 * everything else only while the SDK config has debug on.
 */
public final class Logger {
    public static final String TAG = "fn sdk";

    private Logger() { }

    private static boolean debugOn() {
        // A null config counts as debug off, so until a config is set, only unconditional error
        // lines appear.
        return AdSdk.config != null && AdSdk.config.isDebug();
    }

    private static String tag(String tag) {
        // An empty or null tag falls back to TAG.
        return TextUtils.isEmpty(tag) ? TAG : tag;
    }

    /**
     * Writes regardless of the debug switch; printError(error) and error(tag, error) end here too.
     */
    public static void logError(String tag, AdError error) {
        Log.e(tag(tag), String.valueOf(error));
    }

    public static void logError(AdError error, boolean always) {
        if (always || debugOn()) {
            logError(TAG, error);
        }
    }

    public static void error(AdError error, boolean always) {
        logError(error, always);
    }

    public static void error(String tag, AdError error) {
        logError(tag, error);
    }

    public static void printError(AdError error) {
        logError(TAG, error);
    }

    public static void printError(AdError error, boolean always) {
        logError(error, always);
    }

    public static void reportError(AdError error, boolean always) {
        logError(error, always);
    }

    public static void print(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (debugOn()) {
            Log.d(tag(tag), msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (debugOn()) {
            Log.v(tag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debugOn()) {
            Log.i(tag(tag), msg);
        }
    }

    public static void logEvent(String tag, String msg) {
        info(tag, msg);
    }
}
