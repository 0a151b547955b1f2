// Stand-in for the video engine, not the real SDK: its cache is the plain file at the path
// given; a file on disk counts as the whole media, and the engine remembers which file a key
// was asked for.
package com.bykv.vk.component.ttvideo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TTVideoEngine {
    private static final Map<String, File> cacheFiles = new ConcurrentHashMap<>();

    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfoByFilePath(String key, String filePath) {
        if (key == null || filePath == null) {
            return null;
        }
        File file = new File(filePath);
        cacheFiles.put(key, file);
        if (!file.isFile()) {
            return null;
        }
        DataLoaderHelper.DataLoaderCacheInfo info = new DataLoaderHelper.DataLoaderCacheInfo();
        info.mCacheSizeFromZero = file.length();
        info.mMediaSize = file.length();
        return info;
    }

    public static long getCacheFileSize(String key) {
        File file = key == null ? null : cacheFiles.get(key);
        return file != null && file.isFile() ? file.length() : 0;
    }
}
