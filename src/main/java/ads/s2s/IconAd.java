/*
 * Adapts a server-to-server icon ad. initialize copies slot, size and close settings from the
 * owning icon manager and fetches the listener cached under "_icon", and load builds a FeedAdView
 * that reports back through that listener. load returns quietly when the manager reference or
 * activity is missing, so nothing is reported in that case. An error enables closing, and a shown
 * view is passed on unless the ad was already closed.
 */
package ads.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import ad.callback.IconAdListener;
import ad.nativead.AdManager;
import app.ad.view.AdAdapter;
import app.ad.view.AdRegistry;
import app.ad.error.AdError;
import ad.callback2.AdEventListener;
import ad.model.AdCandidate;
import ad.model.AdInfo;

/**
 * 图标广告
 */
public class IconAd extends AdAdapter {

    /** 宽度 */
    private int width;
    /** 高度 */
    private int height;

    private app.ads.banner2.FeedAdView icon = null;
    private IconAdListener iconListener;
    private Activity activity;

    /**
     * Type code 8 gives the registry key "s2s_8".
     */
    private static int getAdType() {
        return 8;
    }

    /**
     * Registers only when the feed view class can be loaded; a missing class is printed and
     * skipped.
     */
    public static void registerS2S(AdRegistry registry) {
        try {
            // 仅在图标视图类存在时注册
            Class.forName("app.ads.banner2.FeedAdView");
            registry.register("s2s_" + getAdType(), IconAd.class);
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
        AdManager adManager = adRef.get();
        if (adManager == null || activity == null) {
            return;
        }

        icon = new app.ads.banner2.FeedAdView(activity, adCode, slotId, new AdEventListener() {
            @Override
            public void onAdListLoaded(List<AdInfo> dataList) {

            }

            @Override
            public void onAdDataLoaded(AdError adError) {
                closeEnabled = true;
                if (iconListener == null) {
                    return;
                }
                iconListener.onAdError(adError);
            }

            @Override
            public void onAdViewShown(View adView) {
                if (closed) {
                    return;
                }
                // release runs before the listener check, so the view is released even when no
                // listener is set.
                release();

                if (iconListener == null) {
                    return;
                }
                iconListener.onIconLoaded(adView);
            }

            @Override
            public void onAdClick(String clickUrl) {
                if (iconListener == null) {
                    return;
                }
                iconListener.onAdClick(clickUrl);
            }
        });

        // Width and height are passed as configured, with no default for zero.
        icon.loadAd(width, height);
    }

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate ration) {
        super.initialize(context, adManager, ration);
        this.activity = (Activity) context;
        this.ration = ration;
        this.adCode = ((ad.nativead.IconAd) adRef.get()).slotId;
        this.slotId = ((ad.nativead.IconAd) adRef.get()).adSource;
        this.width = ((ad.nativead.IconAd) adRef.get()).width;
        this.height = ((ad.nativead.IconAd) adRef.get()).height;
        this.closeEnabled = ((ad.nativead.IconAd) adRef.get()).closeEnabled;
        // The lookup depends on adCode being assigned above.
        this.iconListener = (IconAdListener) adManager.getCachedAd(adCode, "_icon");
    }

}
