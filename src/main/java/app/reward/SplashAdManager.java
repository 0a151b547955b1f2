/*
 * Singleton that maps PlacementLoad's item callbacks onto app.ads.splash.SplashListener's events.
 * This is the app.ads one, not app.reward's interface of the same name. Each loadAd builds and
 * starts a new PlacementLoad into the given container.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.ads.splash.SplashAdListener;

/**
 * Loads splash placements into the caller's container.
 */
public class SplashAdManager {
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, ViewGroup container, String placementId, final SplashAdListener listener) {
        new PlacementLoad(placementId, "loadSplashAd", "loadSplash") {
            @Override
            public void onLoaded(AdItem item) {
                // Load is reported as onAdShown, and the later channel show as onExposure.
                listener.onAdShown();
            }

            @Override
            public void onShow(AdItem item) {
                listener.onExposure();
            }

            @Override
            public void onClick(AdItem item) {
                listener.onAdClicked();
            }

            @Override
            public void onClose(AdItem item) {
                listener.onAdDismissed();
            }

            @Override
            public void onError(String adId, int code, String msg) {
                // Reorders the arguments to the listener's (code, msg, adId).
                listener.onError(code, msg, adId);
            }
        }.start(activity, container);
    }
}
