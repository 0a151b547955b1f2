/*
 * Single entry point for banner placements. Each loadAd builds a PlacementLoad with the banner
 * method names and maps its per-item events onto the app banner listener, whose callbacks take no
 * item.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.ads.banner.BannerAdListener;

/**
 * Loads banner placements into the caller's container.
 */
public class BannerAdManager {
    private static final BannerAdManager INSTANCE = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, ViewGroup container, String placementId, final BannerAdListener listener) {
        new PlacementLoad(placementId, "loadBannerAd", "loadBanner") {
            @Override
            public void onLoaded(AdItem item) {
                // listener has no null check, so a null listener fails on the first event.
                listener.onLoaded();
            }

            @Override
            public void onShow(AdItem item) {
                listener.onExposure();
            }

            @Override
            public void onClick(AdItem item) {
                listener.onClick();
            }

            @Override
            public void onClose(AdItem item) {
                listener.onClose();
            }

            @Override
            public void onError(String adId, int code, String msg) {
                // The adId moves from the first argument to the last.
                listener.onError(code, msg, adId);
            }
        }.start(activity, container);
    }
}
