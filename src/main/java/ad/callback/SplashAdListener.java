package ad.callback;

/**
 * 开屏广告监听接口
 */
public interface SplashAdListener extends AdListener {
    /**
     * Errors come only through the inherited onAdError; this interface declares no close callback.
     */
    void onAdLoaded(); // 广告加载成功回调
    void onAdClick(String url); // 广告点击回调
    void onAdPresent();// 广告展示成功回调
    void onAdCountdown(int sec);// 倒计时回调
}
