/*
 * Sigmob banner loader on ChannelAdLoader. create builds a WindBannerView by name through
 * construct, with a request for the item's ad id and this loader as its listener. fetch starts the
 * SDK load. The SDK callbacks are turned into the base class's loaded, failed, shown, clicked and
 * closed.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.banner.WindBannerView;

/**
 * Sigmob banner: the SDK's banner view goes into the caller's container.
 */
public class SigmobBannerAdLoader extends ChannelAdLoader<SigmobBannerAdLoader> implements WindBannerView.WindBannerAdListener {

    public SigmobBannerAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, BannerAdListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // Only the ad id is set in the request; its other two arguments are null.
        return construct("banner.WindBannerView", new Class<?>[]{Activity.class, WindAdRequest.class, WindBannerView.WindBannerAdListener.class},
                activity, new WindAdRequest(item.getAdId(), null, null), this);
    }

    @Override
    protected void fetch() {
        ((WindBannerView) ad).loadAd();
    }

    /**
     * Runs the base class's start and returns this, so calls can be chained.
     */
    public SigmobBannerAdLoader load() {
        start();
        return this;
    }

    @Override
    public void onAdLoaded(String placementId) {
        // Only when won() is true is the banner reported as loaded and then placed; otherwise the
        // loaded view never reaches the container.
        if (won()) {
            loaded();
            place((WindBannerView) ad);
        }
    }

    @Override
    public void onAdLoadError(WindAdError error, String placementId) {
        // Passes on the SDK's error code and message; the placement id is not used.
        failed(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onAdShown(String placementId) {
        shown();
    }

    @Override
    public void onAdClicked(String placementId) {
        clicked();
    }

    @Override
    public void onAdClosed(String placementId) {
        closed();
    }
}
