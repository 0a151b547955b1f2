// Stand-in for the ad SDK's video model, not the real SDK: a video's cache key and local file path.
package video.model;

public class VideoModel {
    private final String cacheKey;
    private final String filePath;

    public VideoModel(String cacheKey, String filePath) {
        this.cacheKey = cacheKey;
        this.filePath = filePath;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getFilePath() {
        return filePath;
    }
}
