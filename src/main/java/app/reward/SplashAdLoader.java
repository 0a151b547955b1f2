/*
 * Sigmob splash loader. The SDK loads and presents in a single step (loadAdAndShow), so the
 * present callback is the first sign of success and reports loaded and shown together. No
 * container goes to the base class; create reads it from reporter.container.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.splash.WindSplashAd;

/**
 * Sigmob splash: the SDK loads and presents it in the placement's container.
 */
public class SplashAdLoader extends ChannelAdLoader<SplashAdLoader> implements WindSplashAd.WindSplashAdListener {

    public SplashAdLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, CloudCodeListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // The container, a request that carries only the ad id, and this loader as listener are
        // passed to the WindSplashAd that construct builds by name.
        return construct("splash.WindSplashAd", new Class<?>[]{Activity.class, ViewGroup.class, WindAdRequest.class, WindSplashAd.WindSplashAdListener.class},
                activity, reporter.container, new WindAdRequest(item.getAdId(), null, null), this);
    }

    @Override
    protected void fetch() {
        ((WindSplashAd) ad).loadAdAndShow();
    }

    public SplashAdLoader load() {
        start();
        return this;
    }

    @Override
    public void onSplashAdSuccessPresent() {
        // A splash that presents without won() being true reports nothing.
        if (won()) {
            loaded();
            shown();
        }
    }

    @Override
    public void onSplashAdFailToLoad(WindAdError error, String placementId) {
        // Passes on the SDK's code and message; the placement id is dropped.
        failed(error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onSplashAdClicked() {
        clicked();
    }

    @Override
    public void onSplashClosed() {
        closed();
    }
}
