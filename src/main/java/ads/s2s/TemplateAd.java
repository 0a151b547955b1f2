/*
 * Supplies server-to-server template ad views to a NativeAdViewListener. initialize() copies the
 * slot settings from the TemplateSplashAd in adRef; onLoaded() then either builds views at once
 * from pre-fetched adItems with TemplateViewFactory, or starts a TemplateAdView request whose
 * single rendered view returns through onAdViewShown. Clicks from both paths reach the listener's
 * onAdClick, and failures reach its onAdError through onError.
 */
package ads.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ad.error.AdError;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.model.AdCandidate;
import ad.model.AdInfo;
import app.ad.view.AdRegistry;
import app.ad.view.NativeAdView;
import ad.nativead.AdManager;
import ad.nativead.TemplateSplashAd;
import ad.callback.NativeAdViewListener;
import app.ads.banner.template.TemplateViewFactory;

public class TemplateAd extends NativeAdView implements AdEventListener {

    /**
     * Copied in initialize() and used only by loadTemplateViews(); the factory path sizes views by
     * viewWidth instead.
     */
    private int width, height;
    /**
     * Passed to both the factory and TemplateAdView.
     */
    private int count;
    private NativeAdViewListener templateListener;

    private static int typeCode() {
        return 10;
    }

    /**
     * Empty: loading starts in onLoaded.
     */
    @Override
    public void load() {}

    @Override
    public void initialize(Context context, AdManager manager, AdCandidate ad) {
        super.initialize(context, manager, ad);
        // context must be an Activity, or this cast throws ClassCastException.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ad;
        // Fields map across under other names: adCode from slotId, slotId from adSource, count
        // from adSpacing and loaded from closeEnabled.
        this.adCode = ((TemplateSplashAd) adRef.get()).slotId;
        this.slotId = ((TemplateSplashAd) adRef.get()).adSource;
        this.width = ((TemplateSplashAd) adRef.get()).adWidth;
        this.height = ((TemplateSplashAd) adRef.get()).adHeight;
        this.count = ((TemplateSplashAd) adRef.get()).adSpacing;
        this.loaded = ((TemplateSplashAd) adRef.get()).closeEnabled;
        // Clears any listener from an earlier use; onLoaded sets it again.
        this.templateListener = null;
    }

    @Override
    public void onLoaded(NativeAdViewListener nativeAdLoadListener) {
        templateListener = nativeAdLoadListener;
        Logger.d("YdSDK-S2S-Template", "handle");
        if (templateListener == null) {
            Logger.log("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            templateListener.onAdError(new AdError("未能获取到上下文"));
            return;
        }

        // Pre-fetched items are rendered synchronously; otherwise the views arrive later through
        // onAdViewShown.
        if (adItems != null && adItems.size() > 0) {
            List<View> results = new TemplateViewFactory(activityRef.get(), new TemplateViewFactory.OnAdClickListener() {
                @Override
                public void onAdClick(int index, String clickUrl) {
                    // Factory clicks keep their own index, unlike onAdClick below, which always
                    // sends 0.
                    getListener().onAdClick(index, clickUrl);
                }
            }).setTag(adCode).buildViews(viewWidth, count, adItems);
            // A null or empty result is reported as a render failure with code 0.
            if (results == null || results.isEmpty() || templateListener == null) {
                templateListener.onAdError(new AdError(0, "模板视图渲染失败"));
            } else {
                templateListener.onAdsLoaded(results);
            }
        } else {
            loadTemplateViews();
        }
    }

    private void loadTemplateViews() {
        // This object is the AdEventListener, so the result returns through onAdViewShown or
        // onAdDataLoaded.
        app.ads.banner.template.TemplateAdView templateAdView = new app.ads.banner.template.TemplateAdView(activityRef.get(), adCode, slotId, this);
        templateAdView.loadAd(width, height, count);
    }

    @Override
    public void onError(AdError adError) {
        Logger.error("YdSDK-S2S-Template", "disposeError, " + adError.toString());
        if (templateListener == null) return;
        templateListener.onAdError(adError);
    }

    @Override
    public void onAdDataLoaded(AdError adError) {
        // loaded is set before forwarding, so a failed request changes state even with no
        // listener.
        loaded = true;
        onError(adError);
    }

    @Override
    public void onAdListLoaded(List<AdInfo> list) {
        Logger.d("YdSDK-S2S-Template", "onNativeAdReceived");
    }

    @Override
    public void onAdViewShown(View adView) {
        Logger.d("YdSDK-S2S-Template", "onAdViewReceived");
        // Running true, a null view or a missing listener each drop the view without marking it
        // ready.
        if (running) return;
        if (adView == null) return;
        if (getListener() == null) return;
        // markReady() runs before the listener sees the list, which holds just this one view.
        markReady();
        List<View> result = new ArrayList<>();
        result.add(adView);
        getListener().onAdsLoaded(result);
    }

    @Override
    public void onAdClick(String clickUrl) {
        Logger.d("YdSDK-S2S-Template", "onAdClick");
        if (getListener() == null) return;
        // The index is always 0, since the request path delivers a single view.
        getListener().onAdClick(0, clickUrl);
    }

    /**
     * 获取模板视图接口回调对象
     *
     * @return NativeAdViewListener
     */
    private NativeAdViewListener getListener() {
        return templateListener;
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Registers as "s2s_10" only when app.ads.banner.template.TemplateAdView can be loaded. A missing class is ignored
     * without logging.
     */
    public static void register(AdRegistry adRegistry) {
        Logger.d("YdSDK-S2S-Template", "load");
        try {
            Class<?> cls = Class.forName("app.ads.banner.template.TemplateAdView");
            if (cls != null) adRegistry.register("s2s_" + typeCode(), TemplateAd.class);
        } catch (ClassNotFoundException e) {
        }
    }
}
