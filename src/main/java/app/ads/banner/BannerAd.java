/*
 * Forwards a banner load request to the shared BannerAdManager singleton, passing the activity,
 * container, placement id and listener unchanged.
 */
package app.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import app.reward.BannerAdManager;

/**
 * 横幅广告
 */
public class BannerAd {

    public void loadAd(Activity activity, ViewGroup viewGroup, String placementId, final BannerAdListener adListener) {
        BannerAdManager.getInstance().loadAd(activity, viewGroup, placementId, adListener);
    }

}
