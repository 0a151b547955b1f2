/*
 * Forwards a splash load request to the shared SplashAdManager singleton, passing the activity,
 * container, placement id and listener unchanged.
 */
package app.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.reward.SplashAdManager;

/**
 * 开屏广告
 */
public class SplashAd {

    public void loadAd(Activity activity, ViewGroup viewGroup, String placementId, final SplashAdListener adListener) {
        SplashAdManager.getInstance().loadAd(activity, viewGroup, placementId, adListener);
    }

}
