/*
 * Loads one interstitial entry through ChannelAdLoader, with the SDK's InterstitialAd object as
 * the ad. load starts the request and fetch calls the SDK's load. The SDK callbacks are mapped
 * onto the shared helpers.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;
import com.initsdk.InterstitialAd;

import java.util.Collections;

/**
 * InitSdk interstitial: the SDK's view is handed to a listener that takes views.
 */
public class InitSdkInterstitialAdLoader extends ChannelAdLoader<InitSdkInterstitialAdLoader> implements InterstitialAd.Listener {

    public InitSdkInterstitialAdLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // This loader is passed as the SDK listener, so onLoaded and the other callbacks below
        // arrive here.
        return construct("InterstitialAd", new Class<?>[]{Activity.class, String.class, InterstitialAd.Listener.class}, activity, item.getAdId(), this);
    }

    @Override
    protected void fetch() {
        ((InterstitialAd) ad).load();
    }

    public InitSdkInterstitialAdLoader load() {
        start();
        return this;
    }

    @Override
    public void onLoaded() {
        if (won()) {
            // The ad object itself is handed over as the single view. A listener that is not a
            // CloudCodeListener gets no view, only loaded().
            if (listener instanceof CloudCodeListener) {
                ((CloudCodeListener) listener).onViews(item, Collections.singletonList((InterstitialAd) ad));
            }
            loaded();
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        failed(code, msg);
    }

    @Override
    public void onShown() {
        shown();
    }

    @Override
    public void onClicked() {
        clicked();
    }

    @Override
    public void onClosed() {
        closed();
    }
}
