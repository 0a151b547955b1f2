/*
 * Shows a server-to-server interstitial. initialize takes slot and close settings and the cached
 * listener from the interstitial manager, then load creates a LargeAdView and puts its shown view
 * into a FullScreenDialog. The LargeAdView instance is not kept, so only its callbacks drive what
 * happens next. Load errors and clicks go straight to the listener, and an error also enables
 * closing.
 */
package ads.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

import ad.callback.InterstitialAdListener;
import ad.nativead.AdManager;
import app.ad.view.AdAdapter;
import app.ad.view.AdRegistry;
import app.ad.error.AdError;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.model.AdCandidate;
import ad.model.AdInfo;
import app.ui.countdown.FullScreenDialog;

public class InterstitialAd extends AdAdapter {

    private InterstitialAdListener listener;
    private Activity activity;

    /**
     * Type code 2 yields the key "s2s_2".
     */
    private static int getAdType() {
        return 2;
    }

    public static void registerS2S(AdRegistry registry) {
        try {
            // 仅在插屏视图类存在时注册
            Class.forName("app.ads.banner2.LargeAdView");
            registry.register("s2s_" + getAdType(), InterstitialAd.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void load() {
        if (listener == null) {
            Logger.warn("回调监听未初始化");
            return;
        }
        if (activity == null) {
            listener.onAdError(new AdError("未能获取到上下文"));
            return;
        }
        new app.ads.banner2.LargeAdView(activity, adCode, slotId, new AdEventListener() {
            @Override
            public void onAdListLoaded(List<AdInfo> ads) {

            }

            @Override
            public void onAdDataLoaded(AdError error) {
                closeEnabled = true;
                if (listener == null) {
                    return;
                }
                listener.onAdError(error);
            }

            @Override
            public void onAdViewShown(View adView) {
                if (adView == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                // A View can have only one parent, so it is detached from wherever it was added
                // before the dialog takes it.
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                // The order is release, then onAdLoaded, then showing the dialog on the stored
                // activity.
                release();
                listener.onAdLoaded();
                //show
                FullScreenDialog dialog = new FullScreenDialog(activity, adView);
                dialog.show();
            }

            @Override
            public void onAdClick(String clickUrl) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(clickUrl);
            }
        });
    }

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate ration) {
        super.initialize(context, adManager, ration);
        this.activity = (Activity) context;
        this.ration = ration;
        this.adCode = ((ad.nativead.InterstitialAdManager) adRef.get()).slotId;
        this.slotId = ((ad.nativead.InterstitialAdManager) adRef.get()).adSource;
        this.closeEnabled = ((ad.nativead.InterstitialAdManager) adRef.get()).closeEnabled;
        // The cache is keyed by adCode, which must be set first; this format reads no width or
        // height.
        this.listener = (InterstitialAdListener) adManager.getCachedAd(adCode, "_interstitial");
    }

}
