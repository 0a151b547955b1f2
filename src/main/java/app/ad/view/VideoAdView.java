/*
 * Abstract base for rewarded-video ad adapters. initialize copies slot, source, count, autoplay
 * and close values from the VideoAd in adRef and fetches the VideoAdListener cached under
 * "_video". checkReady checks the listener, the activity and the extras. complete marks the ad
 * completed, signals onVideoStart and calls markReady. markPlayable writes closeEnabled onto the
 * VideoAd itself, not onto this adapter.
 */
package app.ad.view;

import android.app.Activity;
import android.content.Context;

import ad.callback.VideoAdListener;
import ad.nativead.AdManager;
import ad.nativead.VideoAd;
import app.ad.error.AdError;
import app.util.Logger;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import java.lang.ref.WeakReference;

/**
 * 激励视频广告适配器
 */
public abstract class VideoAdView extends AdAdapter {

    public AdKeyValue adInfo;
    public int videoDuration;
    public VideoAdListener listener;
    public boolean completed;
    public boolean autoPlay;

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate adCandidate) {
        super.initialize(context, adManager, adCandidate);
        // The cast requires an Activity context.
        activityRef = new WeakReference<>((Activity) context);
        ration = adCandidate;
        adCode = ((VideoAd) adRef.get()).slotId;
        slotId = ((VideoAd) adRef.get()).adSource;
        // videoDuration takes the ad's adCount field.
        videoDuration = ((VideoAd) adRef.get()).adCount;
        autoPlay = ((VideoAd) adRef.get()).autoPlay;
        closeEnabled = ((VideoAd) adRef.get()).closeEnabled;
        listener = (VideoAdListener) adManager.getCachedAd(adCode, "_video");
    }

    /**
     * 广告加载失败
     * 
     * @param error 错误信息
     */
    public abstract void onError(AdError error);

    /**
     * Does nothing by default; subclasses can override it.
     */
    public void onPlayStart() {

    }

    public void markPlayable() {
        // The null check keeps the cast and the write from running when adRef.get() returns null.
        if (adRef.get() != null) {
            ((VideoAd) adRef.get()).closeEnabled = true;
        }
    }

    /**
     * 广告就绪，展示广告
     */
    public void complete() {
        // completed is set before the listener check, so isCompleted returns true even if no
        // listener was attached.
        completed = true;
        // 开始进行广告展示了
        if (listener == null) {
            return;
        }
        listener.onVideoStart();
        markReady();
    }

    // 检查广告是否就绪
    public boolean checkReady() {
        if (listener == null) {
            Logger.e("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdError(new AdError("未能获取到上下文"));
            return false;
        }
        // A null ration, null extras or empty extras each return false before get(0), with no
        // callback.
        if (ration == null || ration.extras == null) {
            return false;
        }
        if (ration.extras.size() == 0) {
            return false;
        }
        adInfo = ration.extras.get(0);
        return true;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void reportClick(String clickId) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(clickId);
    }
}
