/*
 * Clears both cache folders of the app one after the other, handing each entry inside them to
 * LibUtils.deleteFile.
 */
package cn.jaldavik.system.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folders (internal, and external when there is one); the folders stay.
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // getExternalCacheDir returns null when external storage is unavailable, and listFiles
        // returns null for a missing or unreadable folder; either way there is nothing to delete.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                LibUtils.deleteFile(file);
            }
        }
    }
}
