/*
 * Wraps android.util.Log under fixed or caller-given tags. d, debug, log and info write only while
 * debugEnabled is true, whereas warn, e, error and exception always write. Messages go through
 * String.valueOf, so a null message prints as "null".
 */
package app.util;

import android.util.Log;

/**
 * Log output of the ad SDK: debug-level lines only when debugEnabled is set by the initializer,
 * warnings and errors always.
 */
public class Logger {
    public static boolean debugEnabled = false;

    public static void d(String tag, String msg) {
        if (debugEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d("YdSDK", msg);
    }

    public static void info(String msg) {
        if (debugEnabled) Log.i("YdSDK", String.valueOf(msg));
    }

    public static void trace(String tag) {
        // Logs the current call stack at verbose level, taken from a new Throwable that is never
        // thrown.
        if (debugEnabled) Log.v(tag, Log.getStackTraceString(new Throwable()));
    }

    public static void warn(String msg) {
        Log.w("YdSDK", String.valueOf(msg));
    }

    public static void e(String msg) {
        error("YdSDK", msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error("YdSDK", msg);
    }

    public static void exception(String msg) {
        error("YdSDK-Exception", msg);
    }
}
