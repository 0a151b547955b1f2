/*
 * OneWay banner loader. create builds the SDK's banner object by reflection under the channel
 * package and passes this loader as the SDK listener; fetch asks for the ad and show places the
 * banner.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import mobi.oneway.export.Ad.OWBannerAd;
import mobi.oneway.export.AdListener.OWAdListener;

/**
 * OneWay banner: the SDK's banner view goes into the caller's container.
 */
public class BannerLoaderConfigure extends OnewayAdLoader<BannerLoaderConfigure> {

    public BannerLoaderConfigure(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, BannerAdListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // For example, packageName p resolves to the class p.Ad.OWBannerAd, whose constructor
        // takes the activity, the item's adId and this loader as listener.
        return construct("Ad.OWBannerAd", new Class<?>[]{Activity.class, String.class, OWAdListener.class}, activity, item.getAdId(), this);
    }

    @Override
    protected void fetch() {
        ((OWBannerAd) ad).loadAd();
    }

    @Override
    protected void show() {
        // The SDK banner object itself is passed to place as the view.
        place((OWBannerAd) ad);
    }

    public BannerLoaderConfigure load() {
        start();
        return this;
    }
}
