package ad.callback;

/**
 * Extends AdListener, so playback failures still arrive through the inherited onAdError.
 */
public interface VideoAdListener extends AdListener{
    // 视频广告播放开始
    void onVideoStart();
    // 视频广告播放完成
    void onVideoCompleted();
    // 视频广告暂停
    void onVideoPause();
    // 视频广告继续
    void onVideoResume();
    // 广告展示
    void onAdShow();
    // 广告被点击
    void onAdClick(String url);
    // 广告关闭
    void onAdClose();
}
