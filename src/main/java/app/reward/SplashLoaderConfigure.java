/*
 * OneWay splash shown as a full-screen interstitial. create builds OWInterstitialAd by name with
 * the activity, the item's ad id and this as listener. fetch loads it and show presents it on the
 * activity. When show is called is left to OnewayAdLoader.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;

/**
 * OneWay splash: the SDK's full-screen interstitial is shown at once when ready.
 */
public class SplashLoaderConfigure extends OnewayAdLoader<SplashLoaderConfigure> implements OWInterstitialAdListener {

    public SplashLoaderConfigure(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        return construct("Ad.OWInterstitialAd", new Class<?>[]{Activity.class, String.class, OWInterstitialAdListener.class}, activity, item.getAdId(), this);
    }

    @Override
    protected void fetch() {
        ((OWInterstitialAd) ad).loadAd();
    }

    @Override
    protected void show() {
        ((OWInterstitialAd) ad).show(activity);
    }

    /**
     * Runs the base class's start and returns this.
     */
    public SplashLoaderConfigure load() {
        start();
        return this;
    }
}
