/*
 * Abstract base for a second splash ad type, backed by SplashAd2 and a RewardAdListener taken from
 * the manager's cache. initialize reads ids, a flag and the countdown. checkReady checks the
 * listener and activity, collects the container, skip button and its click listener from the ad,
 * and requires a visible container. showAd then notifies the listener, attaches the skip click
 * listener and calls markReady. checkReady must run before showAd, because checkReady is what
 * fills adTextView and clickListener.
 */
package app.ad.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.callback.RewardAdListener;
import ad.nativead.AdManager;
import ad.nativead.SplashAd2;
import app.ad.error.AdError;
import app.util.Logger;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import java.lang.ref.WeakReference;

/**
 * 开屏广告适配器
 */
public abstract class SpreadAdView extends AdAdapter {

    public AdKeyValue adInfo;
    public View.OnClickListener clickListener;
    public ViewGroup container;
    public TextView adTextView;
    public RewardAdListener listener;
    public int adDuration;
    public boolean finished;

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate adCandidate) {
        super.initialize(context, adManager, adCandidate);
        activityRef = new WeakReference<>((Activity) context);
        ration = adCandidate;
        adCode = ((SplashAd2) adRef.get()).slotId;
        slotId = ((SplashAd2) adRef.get()).adSource;
        // finished is seeded from the ad's closeEnabled flag, and showAd later sets it to true.
        finished = ((SplashAd2) adRef.get()).closeEnabled;
        // The "_spread" suffix keys the listener under adCode in the manager's cache.
        listener = (RewardAdListener) adManager.getCachedAd(adCode, "_spread");
        adDuration = ((SplashAd2) adRef.get()).countdown;
    }

    /**
     * 广告加载失败
     * 
     * @param error 错误信息
     */
    public abstract void onError(AdError error);

    /**
     * 显示广告
     */
    public void showAd() {
        // finished becomes true even when no listener is attached and showAd returns early.
        finished = true;
        // 开始进行广告展示了
        if (listener == null) {
            return;
        }
        listener.onAdLoaded();
        // The skip click handler is attached only when checkReady has found both a button and a
        // click listener on the ad.
        if (adTextView != null) {
            if (clickListener != null) {
                adTextView.setOnClickListener(clickListener);
            }
        }
        markReady();
    }

    /**
     * 关闭广告
     */
    public void reportClose() {
        // The close is reported only when a listener is attached.
        if (listener != null) {
            this.listener.onAdClose();
        }
    }

    // 检查广告的容器是否可见
    public boolean checkReady() {
        if (listener == null) {
            Logger.e("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdError(new AdError("未能获取到上下文"));
            return false;
        }
        // The first extras entry is read without a size check, so an empty list throws here.
        adInfo = ration.extras.get(0);
        // 判断父容器是否可见
        container = ((SplashAd2) adRef.get()).adContainer;
        // These are read again on every check, so views replaced on the ad after initialize are
        // picked up.
        adTextView = ((SplashAd2) adRef.get()).skipButton;
        clickListener = ((SplashAd2) adRef.get()).skipClickListener;
        // A null container fails without a callback; a container that is not visible is reported
        // through onError with code 7424.
        if (container == null) {
            return false;
        }
        if (container.getVisibility() == View.VISIBLE) {
            return true;
        }
        onError(new AdError(7424, "开屏容器不可见"));
        return false;
    }

    public void reportClick(String clickId) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(clickId);
    }
}
