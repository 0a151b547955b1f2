/*
 * Abstract base for native ad adapters. initialize copies slot, source, count and size values from
 * the TemplateSplashAd held by adRef. checkReady checks the listener and the activity and takes
 * the first extras entry. registerViews then passes the rendered views to the listener and calls
 * markReady. Subclasses supply onLoaded and onError. After stop clears the listener, registerViews
 * and reportError do nothing and checkReady returns false.
 */
package app.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ad.callback.NativeAdViewListener;
import ad.nativead.AdManager;
import ad.nativead.TemplateSplashAd;
import app.ad.error.AdError;
import app.util.Logger;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 自渲染广告适配器
 */
public abstract  class NativeAdView extends AdAdapter{

    public int templateType;
    public AdKeyValue adInfo;
    public int viewWidth;
    public int viewHeight;
    public NativeAdViewListener listener;

    /**
     * 加载广告
     * 
     * @param adViewListener 回调监听
     */
    public abstract void onLoaded(NativeAdViewListener adViewListener);

    @Override
    public void stop() {
        super.stop();
        listener = null;
    }

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate adCandidate) {
        super.initialize(context, adManager, adCandidate);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        activityRef = new WeakReference<>((Activity) context);
        ration = adCandidate;
        // Each read casts adRef.get() to TemplateSplashAd, so a referent of another type makes
        // initialize throw.
        adCode = ((TemplateSplashAd) adRef.get()).slotId;
        slotId = ((TemplateSplashAd) adRef.get()).adSource;
        // templateType takes the ad's adCount, and checkReady reads it again, so a later change on
        // the ad is picked up.
        templateType = ((TemplateSplashAd) adRef.get()).adCount;
        viewWidth = ((TemplateSplashAd) adRef.get()).adWidth;
        viewHeight = ((TemplateSplashAd) adRef.get()).adHeight;
    }

    /**
     * 广告加载失败
     * 
     * @param error 错误信息
     */
    public abstract void onError(AdError error);

    /**
     * 广告就绪，展示广告
     */
    public void registerViews(List<View> views) {
        // closeEnabled is set even when no listener is attached and the method returns early.
        closeEnabled = true;
        // 开始进行广告展示了
        if (listener == null) {
            return;
        }
        listener.onAdsLoaded(views);
        // markReady runs only after the listener has received the views.
        markReady();
    }

    // 检查广告是否就绪
    public boolean checkReady() {
        if (listener == null) {
            Logger.log("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            // A listener exists at this point, so a missing activity is reported through onAdError
            // instead of only the log.
            listener.onAdError(new AdError("未能获取到上下文"));
            return false;
        }
        // The first extras entry is read without a size check, so an empty list throws
        // IndexOutOfBoundsException here.
        adInfo = ration.extras.get(0);
        templateType = ((TemplateSplashAd) adRef.get()).adCount;
        return true;
    }

    /**
     * 上报广告错误
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    public void reportError(int errorCode, String errorMessage) {
        // Errors reported after stop are dropped, because stop clears listener.
        if (listener == null) {
            return;
        }
        listener.onAdFailed(errorCode, errorMessage);
    }
}
