/*
 * Singleton entry point for interstitial placements. loadAd builds an anonymous PlacementLoad and
 * translates its channel events into NativeAdListener calls. Views handed over by a channel become
 * ExpressAdView wrappers, while a channel that only reports a load yields one wrapper without a
 * view. Events without an override fall to PlacementLoad's empty defaults.
 */
package app.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.ArrayList;
import java.util.List;

import app.ads.interstitial.NativeAdListener;
import app.ads.interstitial.express.ExpressAdView;

/**
 * Loads interstitial placements. Express views a channel hands over come back as ExpressAdViews of
 * the set ad type, other views as type other; a channel that shows its ad itself gives one
 * ExpressAdView of type other, without view.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager INSTANCE = new InterstitialAdManager();
    /**
     * Declared volatile so that a type set on one thread is seen by loadAd on another.
     */
    private volatile int adType = ExpressAdView.TYPE_EXPRESS;

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public InterstitialAdManager setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public void loadAd(Activity activity, ViewGroup container, String placementId, final NativeAdListener listener) {
        // The type is read once, so a setAdType call during a load does not change the wrappers of
        // that load.
        final int type = adType;
        new PlacementLoad(placementId, "loadInterstitialAd", "loadInterstitial") {
            // Set when views arrive, so a later onLoaded adds no second, empty ad. The
            // view-handing loaders call onViews before loaded().
            private boolean delivered;

            @Override
            public void onViews(AdItem item, List<View> views) {
                delivered = true;
                List<ExpressAdView> ads = new ArrayList<>();
                for (View view : views) {
                    ExpressAdView ad = new ExpressAdView(view instanceof NativeExpressADView ? type : ExpressAdView.TYPE_OTHER);
                    ad.setView(view);
                    ads.add(ad);
                }
                listener.onAdsLoaded(ads);
                listener.onAdLoaded(ads.get(0));
            }

            @Override
            public void onLoaded(AdItem item) {
                if (!delivered) {
                    listener.onAdLoaded(new ExpressAdView(ExpressAdView.TYPE_OTHER));
                }
            }

            @Override
            public void onShow(AdItem item) {
                listener.onExposure();
            }

            @Override
            public void onClick(AdItem item) {
                listener.onClick();
            }

            @Override
            public void onError(String adId, int code, String msg) {
                listener.onError(code, msg, adId);
            }
        }.start(activity, container);
    }
}
