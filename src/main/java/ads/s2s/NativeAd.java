/*
 * Loads a batch of server-to-server native ads and hands them to the app as NativeAdData items.
 * onLoaded() stores the listener, applies default sizes and constructs an InterstitialLoader whose
 * callbacks turn each AdInfo into a NativeAdView carrying its list position; load() does nothing.
 * The views call back through the package-private getters for the listener, activity and ad code,
 * and register exposure trackers through setHelper(), which keeps each one so stop() can clear
 * them.
 */
package ads.s2s;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ad.error.AdError;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import ad.model.NativeAdData;
import ad.launch.ViewExposureTracker;
import app.ad.view.AdRegistry;
import app.ad.view.NativeAdapter;
import ad.callback.NativeAdLoadListener;

public class NativeAd extends NativeAdapter {

    /**
     * Latest tracker set; NativeAdView reads it right after setting it.
     */
    private ViewExposureTracker adHelper;
    /** Every tracker handed out, one per registered container, so stop() clears them all. */
    private final List<ViewExposureTracker> adHelpers = new ArrayList<>();
    /**
     * Kept in a field so stop() can drop the reference.
     */
    private app.ads.banner2.InterstitialLoader loader;

    private static int typeCode() {
        // Gives the registry key "s2s_3".
        return 3;
    }

    /**
     * Copies display fields from info; the button label depends on landingUrl, which holds
     * info.acType: one text for "1", the other for any other value, null included.
     */
    private NativeAdData buildView(final AdInfo info, final int index) {
        NativeAdView nativeView = new NativeAdView(this, info, index);
        nativeView.title = info.title;
        nativeView.desc = info.description;
        nativeView.iconUrl = info.logoIcon;
        nativeView.imgUrl = info.imgUrl;
        nativeView.brandName = this.slotId;
        nativeView.packageName = info.clickUrl;
        nativeView.landingUrl = info.acType;
        nativeView.btnText = "1".equals(nativeView.landingUrl) ? "开始下载" : "查看详情";
        return nativeView;
    }

    /**
     * Registers only when app.ads.banner2.InterstitialLoader can be loaded. Class.forName throws rather than returning
     * null, so the null check always passes. A missing class just prints the trace and leaves the
     * key unregistered.
     */
    public static void register(AdRegistry adRegistry) {
        Logger.d("YdSDK-S2S-Native", "load");
        try {
            Class<?> cls = Class.forName("app.ads.banner2.InterstitialLoader");
            if (cls != null) adRegistry.register("s2s_" + typeCode(), NativeAd.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {}

    @Override
    public void onLoaded(final NativeAdLoadListener nativeAdLoadListener) {
        Logger.d("YdSDK-S2S-Native", "handle");
        // The listener is stored before the null check, so a null argument also clears any earlier
        // one.
        this.nativeListener = nativeAdLoadListener;
        if (this.nativeListener == null) {
            Logger.log("回调监听未初始化");
            return;
        }
        if (this.activityRef == null) {
            this.nativeListener.onAdError(new AdError("未能获取到上下文"));
            return;
        }

        // Sizes below 1 fall back to defaults, so width 0 becomes 690 and height -1 becomes 388.
        if (width < 1) width = 690;
        if (height < 1) height = 388;

        // Constructing the loader is the only call made here; results arrive through the listener
        // below.
        loader = new app.ads.banner2.InterstitialLoader(activityRef.get(), adCode, slotId, count, width, height, new AdEventListener() {
            @Override
            public void onAdListLoaded(List<AdInfo> adList) {
                Logger.d("YdSDK-S2S-Native", "onNativeAdReceived");
                // When running is true the received ads are dropped and the app listener is not
                // called.
                if (running) return;
                List<NativeAdData> result = new ArrayList<>();
                for (AdInfo item : adList) {
                    // indexOf gives the first element equal to item, so for distinct items the
                    // index matches the loop position: a three-item list yields 0, 1, 2.
                    int index = adList.indexOf(item);
                    NativeAdData nativeView = buildView(item, index);
                    result.add(nativeView);
                }
                if (nativeListener != null) {
                    nativeListener.onAdsLoaded(result);
                }
            }

            @Override
            public void onAdViewShown(View view) {
                Logger.d("YdSDK-S2S-Native", "onAdViewReceived");
            }

            @Override
            public void onAdClick(String clickUrl) {
                Logger.d("YdSDK-S2S-Native", "onAdClick");
            }

            @Override
            public void onAdDataLoaded(AdError adError) {
                // loaded is set before the listener check, so the state changes even with no app
                // listener.
                loaded = true;
                if (nativeListener != null) {
                    nativeListener.onAdError(adError);
                }
            }
        });
    }

    @Override
    public void onError(AdError adError) {
        // Only logs; errors reach the app through onAdDataLoaded instead.
        Logger.error("YdSDK-S2S-Native", "disposeError: " + new AdError(adError.getCode(), adError.getMessage()));
    }

    @Override
    public void stop() {
        super.stop();
        if (loader != null) loader = null;
        // Clears every tracker created through setHelper, not just the latest one.
        for (ViewExposureTracker helper : adHelpers) helper.clear();
    }

    NativeAdLoadListener getNativeListener() {
        return nativeListener;
    }

    WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    String getAdCode() {
        return adCode;
    }

    ViewExposureTracker getHelper() {
        return adHelper;
    }

    /**
     * Each tracker is also kept in adHelpers, so stop() still reaches it after a later call
     * replaces adHelper.
     */
    void setHelper(ViewExposureTracker adHelper) {
        this.adHelper = adHelper;
        adHelpers.add(adHelper);
    }
}
