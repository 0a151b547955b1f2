/*
 * Singleton that maps PlacementLoad's callbacks onto a VideoAdListener. No reward string is built
 * here. Show and play start both report onExposure, and a reward ends in onClose just as a close
 * does.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.ads.video.VideoAdListener;

/**
 * Loads video placements; the channel plays the video as soon as it is ready.
 */
public class VideoAdManager {
    private static final VideoAdManager INSTANCE = new VideoAdManager();

    public static VideoAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, ViewGroup container, String placementId, final VideoAdListener listener) {
        new PlacementLoad(placementId, "showAd", "loadRewardAd") {
            @Override
            public void onLoaded(AdItem item) {
                // Ready and cached fire together at load.
                listener.onReady();
                listener.onCached();
            }

            @Override
            public void onShow(AdItem item) {
                listener.onExposure();
            }

            @Override
            public void onPlayStart(AdItem item) {
                listener.onExposure();
            }

            @Override
            public void onClick(AdItem item) {
                listener.onClick();
            }

            @Override
            public void onReward(AdItem item) {
                // The reward reaches this listener only as a close, so a channel that sends both
                // reward and close makes two onClose calls.
                listener.onClose();
            }

            @Override
            public void onClose(AdItem item) {
                listener.onClose();
            }

            @Override
            public void onError(String adId, int code, String msg) {
                listener.onError(code, msg, adId);
            }
        }.start(activity, container);
    }
}
