/*
 * Forwards AdViewBuilder events for an icon load to the IconAd's wrapper, reached through
 * fetchListener.loadTask.iconAd. Each callback returns early when the wrapper is null, as it is
 * after release.
 */
package ad.nativead;

import android.view.View;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.error.AdError;

import java.util.List;

public class IconAdLoadListener implements AdEventListener {
    public final IconFetchListener fetchListener;

    public IconAdLoadListener(IconFetchListener fetchListener) {
        this.fetchListener = fetchListener;
    }

    @Override
    public void onAdDataLoaded(AdError error) {
        if (IconAd.getListener(fetchListener.loadTask.iconAd) == null) {
            return;
        }
        IconAd.getListener(fetchListener.loadTask.iconAd).onAdError(error);
    }

    /**
     * Icons do not use list results, so this callback does nothing.
     */
    @Override
    public void onAdListLoaded(List<AdInfo> list) {}

    @Override
    public void onAdViewShown(View view) {
        // Set before the null check so the timeout stays quiet; a null view becomes an error
        // rather than a call to onIconLoaded.
        fetchListener.loadTask.iconAd.loaded = true;
        if (IconAd.getListener(fetchListener.loadTask.iconAd) == null) {
            return;
        }
        if (view == null) {
            IconAd.getListener(fetchListener.loadTask.iconAd).onAdError(new AdError("view is null"));
        } else {
            IconAd.getListener(fetchListener.loadTask.iconAd).onIconLoaded(view);
        }
    }

    @Override
    public void onAdClick(String trackingUrl) {
        if (IconAd.getListener(fetchListener.loadTask.iconAd) == null) {
            return;
        }
        IconAd.getListener(fetchListener.loadTask.iconAd).onAdClick(trackingUrl);
    }
}
