/*
 * Receives AdViewBuilder events for one banner load and forwards them to the BannerAd's wrapper
 * listener, reached through fetchListener.loadTask.bannerAd. Each callback returns early when that
 * wrapper is null.
 */
package ad.nativead;

import android.view.View;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.error.AdError;

import java.util.List;

public class BannerAdLoadListener implements AdEventListener {
    public final BannerFetchListener fetchListener;

    public BannerAdLoadListener(BannerFetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    @Override
    public void onAdDataLoaded(AdError error) {
        if (BannerAd.getListener(fetchListener.loadTask.bannerAd) == null) {
            return;
        }
        BannerAd.getListener(fetchListener.loadTask.bannerAd).onAdError(error);
    }

    /**
     * Banners do not use list results, so this callback does nothing.
     */
    @Override
    public void onAdListLoaded(List<AdInfo> list) {}

    @Override
    public void onAdViewShown(View view) {
        // Set before the null check so the timeout stays quiet even when there is no listener; a
        // null view is then reported as an error instead of a load.
        fetchListener.loadTask.bannerAd.loaded = true;
        if (BannerAd.getListener(fetchListener.loadTask.bannerAd) == null) {
            return;
        }
        if (view == null) {
            BannerAd.getListener(fetchListener.loadTask.bannerAd).onAdError(new AdError("view is null"));
        } else {
            BannerAd.getListener(fetchListener.loadTask.bannerAd).onAdLoaded(view);
        }
    }

    @Override
    public void onAdClick(String trackingUrl) {
        if (BannerAd.getListener(fetchListener.loadTask.bannerAd) == null) {
            return;
        }
        BannerAd.getListener(fetchListener.loadTask.bannerAd).onAdClick(trackingUrl);
    }
}
