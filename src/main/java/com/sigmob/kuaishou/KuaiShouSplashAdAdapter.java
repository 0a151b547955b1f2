/*
 * Adapts a splash-screen ad SDK to WindAdAdapter, relaying each SDK callback to the stored
 * WindAdConnector together with the current ADStrategy. The host calls initWithAdConnector,
 * initializeSdk and loadAd. loadAd strips a trailing L or l from the placement id, parses it as a
 * long and asks KsAdSDK's load manager for a splash ad. onSplashScreenAdLoad stores the ad and
 * marks it ready, and presentVideoAd then puts the ad's view full size into the given container.
 * Skip and show-end both go through handleAdClose, which reports one close per load because loadAd
 * resets its flag.
 */
package com.sigmob.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

public class KuaiShouSplashAdAdapter extends WindAdAdapter implements KsLoadManager.SplashScreenAdListener,
        KsSplashScreenAd.SplashScreenAdInteractionListener{

    /**
     * Set by onSplashScreenAdLoad and dropped by destroy; isReady also requires it to be non-null.
     */
    private KsSplashScreenAd mKsSplashScreenAd;
    /**
     * Overwritten by initializeSdk, loadAd and presentVideoAd, so every connector callback carries
     * the most recently set strategy.
     */
    private ADStrategy mADStrategy;
    private WindAdConnector mWindAdConnector;
    private int adapterVersion = 3100;
    /**
     * True only between a successful load and the next presentVideoAd or loadAd.
     */
    private boolean isReady = false;
    /**
     * Guards handleAdClose so the connector sees one close per loaded ad.
     */
    private Boolean isCloseToOut = false;


    @Override
    public void onSkippedAd() {
        // 点击跳过广告的回调
        SigmobLog.i(getClass().getSimpleName() + " onSkippedAd");
        if (mWindAdConnector != null) {
            // A skip reports the skip first and then a close.
            mWindAdConnector.adapterDidSkipAd(this, mADStrategy);
        }
        handleAdClose();

    }

    @Override
    public void onAdShowEnd() {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowEnd");
        // If a skip already reported the close, the flag stops a second one here.
        handleAdClose();

    }

    @Override
    public void onAdShowError(int code, String extra) {
        // 提供详细错误码
        SigmobLog.i(getClass().getSimpleName() + " onAdShowError: " + code + ":" + extra);
        if (mWindAdConnector != null) {
            // Only the play failure is reported; no close follows, so isCloseToOut stays false.
            mWindAdConnector.adapterDidFailToPlayingAd(this, mADStrategy, convertError(code, extra));
        }

    }

    /**
     * Passes the SDK code and message through unchanged; local failures use code 0.
     */
    private WindAdAdapterError convertError(int code, String extra) {
        return new WindAdAdapterError(code, extra);
    }

    // 只向外回调一次关闭
    private void handleAdClose() {
        if (!isCloseToOut) {
            if (mWindAdConnector != null) {
                // The close is reported with true in every case, a skipped ad included.
                mWindAdConnector.adapterDidCloseAd(this, mADStrategy, true);
            }
            isCloseToOut = true;
        }
    }

    @Override
    public void destroy() {

        // Only drops the reference, after which isReady returns false.
        if (mKsSplashScreenAd != null) {
            mKsSplashScreenAd = null;
        }

    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {
        this.mWindAdConnector = windAdConnector;
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            // The proxy singleton does the one-time SDK setup and reports init success; exceptions
            // are only logged, so a failed init reaches the connector as nothing at all.
            KuaiShouAdapterProxy.getInstance().initializeSdk(context, adStrategy, mWindAdConnector, this);
        } catch (Throwable e) {
            SigmobLog.e("init ks fail : " + e.getMessage());
        }
    }

    @Override
    public boolean isInit() {
        return KuaiShouAdapterProxy.getInstance().isInit();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        // Both are needed because presentVideoAd clears the flag but keeps the ad reference.
        return isReady && mKsSplashScreenAd != null;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest windAdRequest, ADStrategy adStrategy) {
        try {
            mADStrategy = adStrategy;
            // Reset per-load state so a reused adapter can be shown and closed again.
            isReady = false;
            isCloseToOut = false;
            String placementId = adStrategy.getPlacement_id();

            // 去掉末尾的 L / l 后缀
            if (placementId.endsWith("L") || placementId.endsWith("l")) {
                placementId = placementId.substring(0, placementId.length() - 1);
            }

            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId);
            //设置广告场景
            KsScene scene = new KsScene.Builder(Long.valueOf(placementId)).build();
            // The result arrives later on this listener, through onSplashScreenAdLoad or onError.
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, this);
        } catch (Exception e) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToLoadAd(this, adStrategy, convertError(0, e.getMessage()));
            }
        }

    }

    @Override
    public void onAdClicked() {
        //广告 UI 上的点击的回调
        SigmobLog.i(getClass().getSimpleName() + " onAdClicked");
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidAdClick(this, mADStrategy);
        }

    }

    @Override
    public void onAdShowStart() {
        SigmobLog.i(getClass().getSimpleName() + " onAdShowStart");
        //广告 show 动画开始的回调
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidStartPlayingAd(this, mADStrategy);
        }
    }

    @Override
    public void onError(int code, String msg) {
        SigmobLog.i(getClass().getSimpleName() + " onError: " + code + ":" + msg);
        if (mWindAdConnector != null) {
            // Load failure, reported with the SDK's own code.
            mWindAdConnector.adapterDidFailToLoadAd(this, mADStrategy, convertError(code, msg));
        }


    }

    @Override
    public void onRequestResult(int code) {
        SigmobLog.i(getClass().getSimpleName() + " onRequestResult:" + code);
    }

    @Override
    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
        SigmobLog.i(getClass().getSimpleName() + " onSplashScreenAdLoad");
        // A null ad still reports success, but isReady stays false because it also checks the
        // reference.
        mKsSplashScreenAd = ksSplashScreenAd;
        isReady = true;
        if (mWindAdConnector != null) {
            mWindAdConnector.adapterDidLoadAdSuccessAd(this, mADStrategy);
        }
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        // 从 SplashScreenAd.view 获取自定义View
        try {
            mADStrategy = adStrategy;
            if (mKsSplashScreenAd != null) {
                // Passing this as the interaction listener routes show, click, skip and end events
                // to this adapter.
                View splashView = mKsSplashScreenAd.getView(activity, this);
                // Clears the container so the splash view is its only child.
                viewGroup.removeAllViews();
                splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewGroup.addView(splashView);
                // Clearing the flag makes isReady false after the ad has been placed.
                isReady = false;
            } else {
                if (mWindAdConnector != null) {
                    // Presenting without a loaded ad reports a play failure with code 0.
                    mWindAdConnector.adapterDidFailToPlayingAd(this, mADStrategy, convertError(0, "mKsSplashScreenAd is null"));
                }
            }
        } catch (Exception e) {
            if (mWindAdConnector != null) {
                mWindAdConnector.adapterDidFailToPlayingAd(this, mADStrategy, convertError(0, e.getMessage()));
            }
        }
    }


    // 生命周期
    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * These activity lifecycle hooks, like onCreate above, do nothing in this adapter.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }


    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }


}
