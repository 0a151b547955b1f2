/*
 * Loads interstitial ads through the shared InterstitialAdManager. It first pushes this object's
 * adType, which starts as TYPE_EXPRESS and can be changed with setAdType.
 */
package app.ads.interstitial;

import android.app.Activity;

import app.ads.interstitial.express.ExpressAdView;
import app.reward.InterstitialAdManager;

/**
 * 插屏广告
 */
public class InterstitialAd {
    /**
     * 插屏类型
     */
    private int adType = ExpressAdView.TYPE_EXPRESS;

    public void loadAd(Activity activity, String placementId, final NativeAdListener adListener) {
        // No container view is used for interstitials, so null is passed in its place.
        InterstitialAdManager.getInstance().setAdType(adType).loadAd(activity, null, placementId, adListener);
    }

    public void setAdType(int type) {
        this.adType = type;
    }
}
