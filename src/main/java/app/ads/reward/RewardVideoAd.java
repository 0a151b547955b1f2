/*
 * Stores an optional user id and placement id through chainable setters. loadAd pushes the
 * non-empty ones into the shared RewardVideoAdManager, then starts the load.
 */
package app.ads.reward;

import android.app.Activity;
import android.text.TextUtils;

import app.reward.RewardVideoAdManager;

/**
 * 激励视频广告
 */
public class RewardVideoAd {
    private String userId;
    private String placementId;

    public RewardVideoAd() {
    }

    public void loadAd(Activity activity, String placementId, final RewardVideoListener adListener) {
        RewardVideoAdManager rewardVideoManager = RewardVideoAdManager.getInstance();
        // Only non-empty values are pushed, so an unset field leaves whatever value the manager
        // already holds.
        if (!TextUtils.isEmpty(this.placementId))
            rewardVideoManager.setPlacementId(this.placementId);
        if (!TextUtils.isEmpty(this.userId))
            rewardVideoManager.setUserId(this.userId);
        // The placementId argument passed here is separate from the field set by setPlacementId.
        rewardVideoManager.loadAd(activity, null, placementId, adListener);
    }

    /**
     * 奖励标识
     */
    public RewardVideoAd setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 广告场景
     */
    public RewardVideoAd setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }
}
