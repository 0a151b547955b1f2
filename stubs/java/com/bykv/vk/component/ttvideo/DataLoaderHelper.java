// Stand-in for the video engine's data loader, not the real SDK: only the cache info record.
package com.bykv.vk.component.ttvideo;

public class DataLoaderHelper {
    public static class DataLoaderCacheInfo {
        public long mCacheSizeFromZero;
        public long mMediaSize;
    }
}
