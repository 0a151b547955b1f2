/*
 * Adapts the per-item callbacks of PlacementLoad to a RewardVideoListener, with one new anonymous
 * PlacementLoad per loadAd call. setPlacementId and setUserId write volatile fields that loadAd
 * reads once at call time, so changing them later does not alter loads already started. The
 * placementId parameter picks the placement to load, while the stored placementId becomes the
 * scene in the reward string.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.ads.reward.RewardVideoListener;

/**
 * Loads reward video placements; the channel shows the video as soon as it is ready. The reward
 * names the user, the scene and the channel's ad.
 */
public class RewardVideoAdManager {
    private static final RewardVideoAdManager INSTANCE = new RewardVideoAdManager();
    private volatile String placementId = "";
    private volatile String userId = "";

    public static RewardVideoAdManager getInstance() {
        return INSTANCE;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void loadAd(Activity activity, ViewGroup container, String placementId, final RewardVideoListener listener) {
        final String scene = this.placementId;
        final String user = this.userId;
        new PlacementLoad(placementId, "loadRewardAd", "showAd", "loadInterstitial") {
            private void reward(AdItem item) {
                // With user "u1", scene "s" and an item of channel "c" and ad id "42", the
                // listener gets "user=u1&scene=s&channel=c&ad=42"; the values are put in as they
                // are, without escaping.
                listener.onReward(String.format("user=%s&scene=%s&channel=%s&ad=%s", user, scene, item.getChannel(), item.getAdId()));
            }

            @Override
            public void onLoaded(AdItem item) {
                // Both callbacks fire together at load; no separate caching step is reported.
                listener.onLoaded();
                listener.onCached();
            }

            @Override
            public void onShow(AdItem item) {
                listener.onShow();
                listener.onExpose();
            }

            @Override
            public void onPlayStart(AdItem item) {
                // Play start is routed through onShow, so the listener gets onShow and onExpose
                // for every play start as well as for every channel show.
                onShow(item);
            }

            @Override
            public void onClick(AdItem item) {
                listener.onClick();
            }

            @Override
            public void onPlayEnd(AdItem item) {
                listener.onComplete();
            }

            @Override
            public void onComplete(AdItem item) {
                // reward(item) runs both here and in onReward, once for each of those callbacks
                // the channel makes.
                listener.onComplete();
                reward(item);
            }

            /**
             * A channel that tells the reward at close only closes here too.
             */
            @Override
            public void onReward(AdItem item) {
                reward(item);
                listener.onClose();
            }

            @Override
            public void onClose(AdItem item) {
                listener.onClose();
            }

            @Override
            public void onError(String adId, int code, String msg) {
                // Reorders the arguments to the listener's (code, msg, adId).
                listener.onError(code, msg, adId);
            }
        }.start(activity, container);
    }
}
