// Stand-in for the ad SDK's video cache directory contract, not the real SDK: the members
// video.cache.VideoCacheConfig implements.
package video.storage;

import video.model.VideoModel;

public interface CacheDirProvider {
    String getDefaultPath();

    void setCacheRoot(String root);

    boolean isCached(VideoModel videoModel);

    long getCacheSize(VideoModel videoModel);

    String getFeedPath();

    String getRewardFullPath();

    String getBrandPath();

    String getSplashPath();

    void release();
}
