/*
 * Wn reward video through AdSdk. create builds an empty AdRequest by name and sets its slot to the
 * item's ad id. fetch passes it to AdSdk's manager with this as load listener. On load, and only
 * when the loader has won, it reports loaded, registers itself for interaction and shows.
 * Completion goes straight to the listener, and the reward result is only logged.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

import ad.sdk.AdRequest;
import ad.sdk.AdSdk;
import ad.sdk.RewardVideoAd;

/**
 * Wn reward video through the ad.sdk facade: shown as soon as it loads; watching it to the end
 * completes it.
 */
public class WnAdLoader extends ChannelAdLoader<WnAdLoader> implements RewardVideoAd.LoadListener, RewardVideoAd.InteractionListener {

    public WnAdLoader(Activity activity, String tag, String sdkName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, sdkName, packageName, null, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // construct with an empty Class array, which calls the no-argument constructor.
        AdRequest request = (AdRequest) construct("AdRequest", new Class<?>[0]);
        request.setSlotId(item.getAdId());
        return request;
    }

    @Override
    protected void fetch() {
        AdSdk.getAdManager().loadRewardVideoAd((AdRequest) ad, this);
    }

    public WnAdLoader getLoader() {
        // Returns prepare()'s result without starting a request; loadAd is the call that runs
        // start.
        return prepare();
    }

    public WnAdLoader loadAd() {
        start();
        return this;
    }

    @Override
    public void onError(int code, String message) {
        failed(code, message);
    }

    @Override
    public void onAdLoaded(RewardVideoAd video) {
        if (won()) {
            loaded();
            // The interaction listener is set before showing, so show, click and close events
            // reach the base class.
            video.setInteractionListener(this);
            video.showRewardVideoAd(activity);
        }
    }

    @Override
    public void onAdShow() {
        shown();
    }

    @Override
    public void onAdClick() {
        clicked();
    }

    @Override
    public void onAdClose() {
        closed();
    }

    @Override
    public void onVideoComplete() {
        // The listener is checked for null; completion is then dropped.
        if (listener != null) {
            listener.onComplete(item);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // The reward result is only logged; it does not change completion or close.
        Logger.debug(tag, String.format("reward %s %d %s", rewardVerify, rewardAmount, rewardName));
    }
}
