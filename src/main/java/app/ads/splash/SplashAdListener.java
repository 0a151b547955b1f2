package app.ads.splash;

/**
 * Splash 广告事件监听器
 */
public interface SplashAdListener {

    /**
     * @param code 错误代码
     * @param msg  错误信息
     * @param exp  异常
     */
    void onError(int code, String msg, String exp);

    /**
     * 开屏广告关闭
     */
    void onAdDismissed();

    /**
     * 开屏广告显示
     */
    void onAdShown();

    /**
     * 开屏广告被点击
     */
    void onAdClicked();

    /**
     * 开屏广告曝光
     */
    void onExposure();

}
