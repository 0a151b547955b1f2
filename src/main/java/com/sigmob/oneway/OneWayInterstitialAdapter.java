/*
 * Adapts a OneWay interstitial ad to WindAdAdapter. loadAd checks the activity and placement id,
 * refuses when OneWayAdapterProxy marks the placement as loading, then builds an OWInterstitialAd
 * with an anonymous listener and starts the load. The listener relays ready, show, click, close
 * and SDK-error events to the WindAdConnector, and onAdFinish records whether playback completed
 * so the later close can report it. presentVideoAd shows the ad only when the SDK reports it
 * ready; otherwise it reports a play failure. The placement's loading flag is set before each load
 * and cleared by failToOut or on close.
 */
package com.sigmob.oneway;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.WindAdAdapterError;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OneWayInterstitialAdapter extends WindAdAdapter

{
    private OWInterstitialAd owInterstitialAd;

    private WindAdConnector mWindAdConnector;

    /**
     * Self reference for the anonymous listener, where this would mean the listener.
     */
    private WindAdAdapter adAdapter = this;

    private int adapterVersion = 3100;

    /**
     * Reset by each load, set by onAdFinish and passed to adapterDidCloseAd.
     */
    private boolean mIsComplete;

    /**
     * Clears the placement's loading flag, then reports a load failure; both steps run only when a
     * connector is set.
     */
    private void failToOut(int errorCode, String errorMsg, ADStrategy mADStrategy, String codeId) {
        if (getWindVideoAdConnector() != null) {

            OneWayAdapterProxy.getInstance().addOneWayAds(codeId, false);

            getWindVideoAdConnector().adapterDidFailToLoadAd(adAdapter, mADStrategy, new WindAdAdapterError(errorCode, errorMsg));


        }
    }


    private WindAdConnector getWindVideoAdConnector() {
        return mWindAdConnector;
    }


    @Override
    public void destroy() {
        if (owInterstitialAd != null) {
            // Only drops the reference, after which isReady returns false.
            owInterstitialAd = null;
        }

    }


    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }


    @Override
    public void initWithAdConnector(WindAdConnector windAdConnector) {

        mWindAdConnector = windAdConnector;

    }


    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {

        try {
            // Exceptions are only logged, so a failed init sends nothing to the connector.
            OneWayAdapterProxy.getInstance().initializeSdk(context, adStrategy, getWindVideoAdConnector(), adAdapter);
        } catch (Throwable throwable) {
            SigmobLog.e("init OneWay fail : " + throwable.getMessage());
        }

    }


    @Override
    public boolean isInit()

    {
        return OneWayAdapterProxy.getInstance().isInit();

    }


    @Override
    public boolean isReady(ADStrategy adStrategy) {


        try {
            if (owInterstitialAd != null) {
                // Uses the SDK's own readiness; an exception from it is logged and treated as not
                // ready.
                return owInterstitialAd.isReady();
            }
        } catch (Throwable throwable) {
            SigmobLog.e("OneWay isReady fail:", throwable);

        }
        return false;


    }


    @Override
    public void loadAd(Activity viewController, ViewGroup container, WindAdRequest adRequest, final ADStrategy mADStrategy) {

        // Starts as "" so the catch block has an id even if getPlacement_id throws.
        String codeId = "";
        try {
            mIsComplete = false;
            codeId = mADStrategy.getPlacement_id();
            // Final copy so the anonymous listener can capture it.
            final String id = codeId;
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + id);
            // A null activity or empty id fails with code 0 before any SDK object is made.
            if (viewController == null || TextUtils.isEmpty(id)) {
                failToOut(0, getClass().getSimpleName() + " loadAd need activity or codeId", mADStrategy, id);
                return;
            }
            // 同一广告位不允许同时加载
            if (OneWayAdapterProxy.getInstance().getOneWayAds(id)) {
                failToOut(0, "OneWay not support one placementId load at same time", mADStrategy, id);
                return;
            }

            owInterstitialAd = new OWInterstitialAd(viewController, id, new OWInterstitialAdListener() {

                @Override
                public void onAdClick(String adId) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClick:" + adId);
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidAdClick(adAdapter, mADStrategy);
                    }
                }


                @Override
                public void onAdClose(String adId, OnewayAdCloseType type) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdClose:" + adId + ",type:" + type);
                    if (getWindVideoAdConnector() != null) {

                        // The flag is cleared before the close is reported, so a load started from
                        // the close callback passes the check above.
                        OneWayAdapterProxy.getInstance().addOneWayAds(id, false);

                        // Reports mIsComplete as set by onAdFinish; it stays false if no finish
                        // arrived since the last load.
                        getWindVideoAdConnector().adapterDidCloseAd(adAdapter, mADStrategy, mIsComplete);
                    }

                }


                @Override
                public void onAdFinish(String adId, OnewayAdCloseType type, String message) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdFinish:" + adId + ",s1:" + message + ",type:" + type);
                    // Only the COMPLETED close type counts as complete.
                    mIsComplete = type == OnewayAdCloseType.COMPLETED;
                }


                @Override
                public void onAdReady() {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdReady()");
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidLoadAdSuccessAd(adAdapter, mADStrategy);
                    }
                }


                @Override
                public void onAdShow(String adId) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onAdShow:" + adId);
                    if (getWindVideoAdConnector() != null) {
                        getWindVideoAdConnector().adapterDidStartPlayingAd(adAdapter, mADStrategy);
                    }
                }


                @Override
                public void onSdkError(OnewaySdkError error, String msg) {
                    SigmobLog.i(adAdapter.getClass().getSimpleName() + " onSdkError:" + error + ":" + msg);
                    // The enum ordinal becomes the error code, and failToOut clears the
                    // placement's flag.
                    failToOut(error.ordinal(), msg + " codeId " + id, mADStrategy, id);
                }
            });

            // Marked before the load starts, so another loadAd for this id during the load is
            // rejected above.
            OneWayAdapterProxy.getInstance().addOneWayAds(id, true);
            owInterstitialAd.loadAd();

        } catch (Throwable throwable) {

            SigmobLog.e("OneWay loadAd fail:", throwable);
            // codeId is still "" if reading the placement id threw.
            failToOut(0, throwable.getMessage(), mADStrategy, codeId);
        }


    }


    @Override
    public void presentVideoAd(Activity viewController, ViewGroup container, ADStrategy adStrategy) {

        try {
            String id = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd:" + id);
            // Checks the SDK's readiness at show time, not a stored flag.
            if (owInterstitialAd != null && owInterstitialAd.isReady()) {

                owInterstitialAd.show(viewController);

            } else if (getWindVideoAdConnector() != null) {
                // Not-ready is reported with code 0 and the ERROR_SIGMOB_NOT_READY message.
                WindAdAdapterError mWindAdAdapterError = new WindAdAdapterError(0, WindAdError.ERROR_SIGMOB_NOT_READY.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, mWindAdAdapterError);
            }

        } catch (Throwable throwable) {

            SigmobLog.e("OneWay showAd fail:", throwable);
            if (getWindVideoAdConnector() != null) {
                WindAdAdapterError mWindAdAdapterError = new WindAdAdapterError(0, throwable.getMessage());
                getWindVideoAdConnector().adapterDidFailToPlayingAd(adAdapter, adStrategy, mWindAdAdapterError);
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
