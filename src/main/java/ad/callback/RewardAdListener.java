/*
 * Reward video callbacks for load, click with a URL and removal, plus errors.
 */
package ad.callback;

/**
 * 激励视频广告监听接口
 */
public interface RewardAdListener extends AdListener {
    void onAdLoaded();
    void onAdClick(String url); // 广告被点击
    void onAdClose(); // 广告被移除
}
