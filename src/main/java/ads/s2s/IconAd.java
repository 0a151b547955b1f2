package ads.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import ad.callback.IconAdListener;
import ad.nativead.AdManager;
import app.ad.view.AdAdapter;
import app.ad.view.AdRegistry;
import f.v.app.sdk.AdError;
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

    private f.v.e.k.b.b icon = null;
    private IconAdListener iconListener;
    private Activity activity;

    private static int getAdType() {
        return 8;
    }

    public static void registerS2S(AdRegistry registry) {
        try {
            // 仅在图标视图类存在时注册
            Class.forName("f.v.e.k.b.b");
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

        icon = new f.v.e.k.b.b(activity, adCode, slotId, new AdEventListener() {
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

        icon.loadAd(width, height);
    }

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate ration) {
        super.initialize(context, adManager, ration);
        this.activity = (Activity) context;
        this.ration = ration;
        this.adCode = ((f.v.ad.nativead.IconAd) adRef.get()).adCode;
        this.slotId = ((f.v.ad.nativead.IconAd) adRef.get()).slotId;
        this.width = ((f.v.ad.nativead.IconAd) adRef.get()).width;
        this.height = ((f.v.ad.nativead.IconAd) adRef.get()).height;
        this.closeEnabled = ((f.v.ad.nativead.IconAd) adRef.get()).closeEnabled;
        this.iconListener = (IconAdListener) adManager.getCachedAd(adCode, "_icon");
    }

}
