package cn.jaldavik.system.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Empties the app's cache folders (internal, and external when mounted); the folders stay.
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            clearDir(context.getExternalCacheDir());
        }
    }

    private static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                LibUtils.deleteFile(file);
            }
        }
    }
}
