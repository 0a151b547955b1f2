/*
 * Maps video cache categories to subdirectories under a configurable root, and asks the video
 * engine about cache state. Each path getter builds the root, a separator and its folder name on
 * its first call, creates that directory if it is absent, and stores the result in its field.
 * setCacheRoot has to run before any getter, because a stored path never changes afterward.
 */
package video.cache;

import com.bykv.vk.component.ttvideo.DataLoaderHelper;
import com.bykv.vk.component.ttvideo.TTVideoEngine;

import common.utils.Logger;
import video.model.VideoModel;
import video.storage.CacheDirProvider;

import java.io.File;

public class VideoCacheConfig implements CacheDirProvider {
    public String feedName = "tt_video_feed";
    public String rewardFullName = "tt_video_reward_full";
    public String brandName = "tt_video_brand";
    public String splashName = "tt_video_splash";
    public String defaultName = "tt_video_default";
    public String feedPath = null;
    public String rewardFullPath = null;
    public String brandPath = null;
    public String splashPath = null;
    public String defaultPath = null;
    /**
     * Stays null until setCacheRoot runs; string concatenation would then begin every path with
     * the text null.
     */
    public String cacheRoot = null;


    @Override
    public String getDefaultPath() {
        // Example: root /data/cache gives /data/cache/tt_video_default with a Unix-style
        // separator.
        if (defaultPath == null) {
            defaultPath = cacheRoot + File.separator + defaultName;
            File dir = new File(defaultPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return defaultPath;
    }

    @Override
    public void setCacheRoot(String root) {
        this.cacheRoot = root;
    }

    @Override
    public boolean isCached(VideoModel videoModel) {
        // The engine looks the media up by its cache key and file path; null means it has no
        // record, and the method reports not cached.
        DataLoaderHelper.DataLoaderCacheInfo cacheInfo = TTVideoEngine.getCacheInfoByFilePath(videoModel.getCacheKey(), videoModel.getFilePath());
        boolean result = false;
        if (cacheInfo != null) {
            Logger.debug("CacheDirConstants", new Object[]{"isVideoCached:  mCacheSizeFromZero =", cacheInfo.mCacheSizeFromZero, "  mMediaSize=", cacheInfo.mMediaSize});
            // Fully cached once the cached size from offset zero equals the media size
            result = cacheInfo.mCacheSizeFromZero == cacheInfo.mMediaSize;
        }
        // Example: 1048576 bytes cached from zero against a 1048576-byte media gives true, while
        // 524288 against it gives false.
        return result;
    }

    @Override
    public long getCacheSize(VideoModel videoModel) {
        // The engine reports the size from the cache key alone; the file path is not consulted.
        return TTVideoEngine.getCacheFileSize(videoModel.getCacheKey());
    }

    @Override
    public String getFeedPath() {
        if (feedPath == null) {
            feedPath = cacheRoot + File.separator + feedName;
            File dir = new File(feedPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return feedPath;
    }

    @Override
    public String getRewardFullPath() {
        if (rewardFullPath == null) {
            rewardFullPath = cacheRoot + File.separator + rewardFullName;
            File dir = new File(rewardFullPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return rewardFullPath;
    }

    @Override
    public String getBrandPath() {
        if (brandPath == null) {
            brandPath = cacheRoot + File.separator + brandName;
            File dir = new File(brandPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return brandPath;
    }

    @Override
    public String getSplashPath() {
        if (splashPath == null) {
            splashPath = cacheRoot + File.separator + splashName;
            File dir = new File(splashPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return splashPath;
    }

    /**
     * Clears nothing, so the stored paths and the root survive a release call.
     */
    @Override
    public void release() {

    }
}
