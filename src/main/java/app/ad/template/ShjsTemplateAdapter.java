/*
 * Adapts web-page (SHJS) ads to the NativeAdView flow: onLoaded reports one request, then starts
 * templateType separate AdWebView loads. Each load ends in recordItem, whether it succeeded or
 * failed, and recordItem counts completions and collects the ready views. When the count reaches
 * templateType, the collected list goes to the listener in a single onAdsLoaded call. stop()
 * clears and drops the list, so loads that finish later are counted but not kept.
 */
package app.ad.template;

import android.view.View;

import ad.callback.NativeAdViewListener;
import app.ad.view.AdRegistry;
import app.ad.view.NativeAdView;
import app.ad.webview.AdWebView;
import app.net.ReportManager;
import app.ad.error.AdError;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生H5（SHJS）模板广告接入对接
 */
public class ShjsTemplateAdapter extends NativeAdView {
    public static final String TAG = "SHJSemplateAdapter";

    /**
     * Shared by all loads of one batch; null after stop().
     */
    private List<View> adViews = new ArrayList<>();// 缓存获取成功的广告

    /**
     * Counts finished loads, successes and failures alike; recordItem compares it against
     * templateType.
     */
    private int loadedCount = 0;

    @Override
    public void load() {//SDK渲染广告的加载在handle方法中
    }

    @Override
    public void stop() {//释放
        super.stop();
        if (adViews != null) {
            adViews.clear();
            adViews = null;
        }
    }

    /**
     * 按请求数量加载 SHJS 模板广告
     */
    @Override
    public void onLoaded(NativeAdViewListener nativeAdViewListener) {
        Logger.d("YdSDK-SHJS-Template", "handle");
        this.listener = nativeAdViewListener;
        // Returns without loading or reporting when checkReady fails.
        if (!checkReady()) {
            return;
        }

        // 上报请求
        ReportManager.getInstance().reportEffect(adCode, slotId, ration, templateType);
        // templateType is used as the number of ads to request; for 3, three web views load in
        // parallel.
        for (int i = 0; i < templateType; i++) {
            loadAds();
        }
    }

    @Override
    public void onError(AdError adError) {
        Logger.error("YdSDK-SHJS-Template", "disposeError: " + new AdError(adError.getCode(), adError.getMessage()));
        // The error code is reported with a "215" prefix, so code 100 becomes "215100".
        ReportManager.getInstance().reportError(adCode, slotId, ration, "215" + adError.getCode(), adError.getMessage());
        if (listener == null) {
            return;
        }
        listener.onAdError(adError);
    }

    // 加载SHJS对应的广告
    private void loadAds() {
        // Uses the application context, which is why AdWebView adds FLAG_ACTIVITY_NEW_TASK when it
        // starts its click activity.
        AdWebView.Builder builder = new AdWebView.Builder(activityRef.get().getApplication());
        builder.setAppAndPosId(adInfo.key, adInfo.value)//appId,posId
                .setUrl(adInfo.extra)//url
                .setSize(viewHeight, viewWidth)//H-W
                .setTimeout(4000)//超时时间
                .setDebug(Logger.debugEnabled)
                .setListener(new AdWebView.AdListener() {

                    @Override
                    public void onAdClicked(AdWebView view) {
                        // 上报点击
                        ReportManager.getInstance().reportClick(adCode, slotId, ration);
                        if (listener != null) {
                            listener.onAdClick(0, "");
                        }
                    }

                    @Override
                    public void onAdClosed(AdWebView view) {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        // 上报SHJS请求异常
                        ReportManager.getInstance().reportError(adCode, slotId, ration,
                                "215_" + adError.getCode(), adError.getMessage());
                        // A failure still counts toward the batch; otherwise loadedCount would
                        // never reach templateType and onAdsLoaded would never fire.
                        recordItem(null);
                    }

                    @Override
                    public void onAdReady(AdWebView view) {
                        // 上报SHJS请求Impression
                        ReportManager.getInstance().reportImpression(adCode, slotId, ration);
                        recordItem(view);
                    }

                    @Override
                    public void onAdShow(AdWebView view) {
                        // 上报SHJS请求impressEffective
                        ReportManager.getInstance().reportImprEffect(adCode, slotId, ration);
                    }

                }).build().loadAd();
    }

    // 记录每个SHJS返回的AdView，全部返回后回调
    private void recordItem(AdWebView adWebView) {
        // Example: with templateType 3, two ready views and one error give loadedCount 3 and a
        // list of two views. If stop() ran first, the listener receives null.
        loadedCount++;
        if (adWebView != null && adViews != null) {// stop() 后才加载完成的不再记录
            adViews.add(adWebView.getView());
        }
        if (loadedCount == templateType) {
            if (listener != null) {
                listener.onAdsLoaded(adViews);
            }
        }
    }

    private static int getTemplateVersion() {
        return 10;
    }

    public static void register(AdRegistry adRegistry) {
        Logger.d("YdSDK-SHJS-Template", "load");
        // Registers this class under a fixed prefix plus the template version, giving a key that
        // ends in "_10".
        adRegistry.register("\u73ca\u745aJS_" + getTemplateVersion(), ShjsTemplateAdapter.class);
    }

}
