/*
 * Adapts a server-to-server banner into the AdAdapter lifecycle. registerS2S adds the class to the
 * registry, initialize copies slot, size and close settings from the owning manager and looks up
 * the listener, and load builds a BannerAdView whose callbacks go to that listener. initialize
 * must run before load, because load gives up when the listener or activity reference is missing.
 * stop removes and drops the view, so a later load starts with a fresh one.
 */
package ads.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

import ad.callback.BannerAdListener;
import ad.nativead.AdManager;
import app.ad.view.AdAdapter;
import app.ad.view.AdRegistry;
import app.ad.error.AdError;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.model.AdCandidate;
import ad.model.AdInfo;

public class BannerAd extends AdAdapter {

    /** 宽度 */
    private int width;
    /** 高度 */
    private int height;

    private app.ads.banner2.BannerAdView banner = null;
    private BannerAdListener listener;

    /**
     * Type code 1 forms the registry key "s2s_1".
     */
    private static int getAdType() {
        return 1;
    }

    public static void registerS2S(AdRegistry registry) {
        // Registration happens only when the banner view class can be loaded; otherwise the
        // exception is swallowed and the type stays unregistered.
        try {
            // 仅在横幅视图类存在时注册
            Class.forName("app.ads.banner2.BannerAdView");
            registry.register("s2s_" + getAdType(), BannerAd.class);
        } catch (ClassNotFoundException ignored) {

        }
    }

    @Override
    public void stop() {
        super.stop();
        if (banner != null) {
            banner.removeBannerView();
        }
        // Cleared so that a later load builds a new view instead of reusing one that was removed.
        banner = null;
    }

    @Override
    public void load() {
        if (listener == null) {
            Logger.warn("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            listener.onAdError(new AdError("未能获取到上下文"));
            return;
        }

        banner = new app.ads.banner2.BannerAdView(activityRef.get(), adCode, slotId, new AdEventListener() {
            @Override
            public void onAdListLoaded(List<AdInfo> dataList) {
            }

            @Override
            public void onAdDataLoaded(AdError adError) {
                // A failed load turns closing on, so the slot can be dismissed even though nothing
                // was shown.
                closeEnabled = true;
                notifyError(adError);
            }

            @Override
            public void onAdViewShown(View adView) {
                if (closed) {
                    return;
                }
                if (adView == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                // release runs before onAdLoaded. A shown view is dropped if the ad was already
                // closed, the view is null or the listener is gone.
                release();
                listener.onAdLoaded(adView);
            }

            @Override
            public void onAdClick(String clickUrl) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(clickUrl);
            }
        });

        // A zero dimension means none was configured, so the banner falls back to 640 by 100.
        if (width == 0) {
            width = 640;
        }
        if (height == 0) {
            height = 100;
        }
        banner.loadAd(width, height);
    }

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate ration) {
        super.initialize(context, adManager, ration);
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.adCode = ((ad.nativead.BannerAd) adRef.get()).slotId;
        this.slotId = ((ad.nativead.BannerAd) adRef.get()).adSource;
        this.width = (int) ((ad.nativead.BannerAd) adRef.get()).width;
        this.height = (int) ((ad.nativead.BannerAd) adRef.get()).height;
        this.closeEnabled = ((ad.nativead.BannerAd) adRef.get()).closeEnabled;
        // The listener is looked up by adCode, so this line must stay after adCode is assigned.
        this.listener = (BannerAdListener) adManager.getCachedAd(adCode, "_banner");
    }

    public void notifyError(AdError adError) {
        if (listener == null) {
            return;
        }
        listener.onAdError(adError);
    }

}
