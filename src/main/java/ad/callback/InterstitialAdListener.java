/*
 * Interstitial callbacks for material loaded, ready, closed by the user and clicked with a URL,
 * plus the inherited error callback.
 */
package ad.callback;

/**
 * 插屏广告监听接口
 */
public interface InterstitialAdListener extends AdListener {
    void onAdLoaded();            // 广告素材加载完
    void onAdReady();             // 广告准备完毕
    void onAdClosed();            // 广告被用户关闭
    void onAdClick(String url);   // 广告被用户点击
}
