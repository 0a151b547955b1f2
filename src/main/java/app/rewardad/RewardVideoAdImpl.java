/*
 * Wraps a parsed AdItem as the SDK's RewardVideoAd. It stores the listeners the app registers and
 * hands them back, derives the id and type from the item, and starts playback through
 * RewardVideoAds. Being Serializable lets requestRewardVideo pass the whole wrapper, listeners
 * included, in a Bundle.
 */
package app.rewardad;

import android.app.Activity;

import ad.sdk.DownloadListener;
import ad.sdk.RewardVideoAd;

import java.io.Serializable;

public final class RewardVideoAdImpl implements RewardVideoAd, Serializable {
    private DownloadListener downloadListener;

    private InteractionListener listener;

    public AdItem adItem;

    @Override
    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public InteractionListener getInteractionListener() {
        return listener;
    }

    @Override
    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    @Override
    public String getId() {
        return adItem != null ? adItem.uuid : "";
    }

    @Override
    public int getType() {
        return adItem != null && RewardVideoAds.hasAssets(adItem) ? adItem.action : 0;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // The id sent to the activity is the same uuid that cacheAd uses as its key. Orientation 1
        // is used when no item is attached.
        RewardVideoAds.startRewardVideo(activity, adItem == null ? 1 : adItem.orientation, getId());
    }
}
