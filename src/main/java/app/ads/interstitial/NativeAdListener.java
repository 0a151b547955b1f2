package app.ads.interstitial;

import java.util.List;

import app.ads.interstitial.express.ExpressAdView;

/***
 * 插屏广告事件监听器
 */
public interface NativeAdListener {

    /**
     * @param nativeExpAdList 加载的多个插屏广告
     */
    void onAdsLoaded(List<ExpressAdView> nativeExpAdList);

    /**
     * @param ad 加载的一个插屏广告
     */
    void onAdLoaded(ExpressAdView ad);

    /**
     * @param code 错误代码
     * @param msg  错误信息
     * @param exp  异常
     */
    void onError(int code, String msg, String exp);

    /**
     * 插屏广告被点击
     */
    void onClick();

    /**
     * 插屏广告展示
     */
    void onExposure();
}
