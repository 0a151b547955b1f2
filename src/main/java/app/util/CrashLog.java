/*
 * Builds the crash log directory as "<cache dir>/yd/crash/log/" under the app's cache, ending in a
 * slash so a file name can be appended directly.
 */
package app.util;

import android.content.Context;

/**
 * crash log 的信息
 */
public class CrashLog {

    public static class CrashLogFiles {

        public static final String DIR_NAME = "crash";
        public static final String EXTENSION = ".txt";

        public static String getLogDir(Context context) {
            return context.getCacheDir().getPath() + "/yd" + "/" + DIR_NAME + "/log/";
        }
    }
}
