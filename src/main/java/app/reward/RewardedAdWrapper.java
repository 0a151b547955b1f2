/*
 * Loads a rewarded video through an OWRewardedAd built by reflection and shows it as soon as it is
 * ready, passing its events to a ChannelListener and its failures to the inherited reporter.
 * Callers run createAd, which builds the ad once with adListener, then loadAd, which notifies
 * onRequest and starts the load; if createAd failed, loadAd reports code 105 instead. onAdReady
 * shows the ad on the stored activity, and onAdFinish splits a finish into onComplete or onSkip by
 * close type. The reporter must be set before createAd or loadAd, because every error path and
 * onAdReady call it.
 */
package app.reward;

import app.ad.error.AdError;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

import com.fn.sdk.library.AdItem;

public class RewardedAdWrapper extends AdWrapperBase<RewardedAdWrapper> {
    public String logTag = "";

    public OWRewardedAd rewardedAd;

    /**
     * May be null; each call on it is guarded by a null check.
     */
    public ChannelListener callback;


    public Activity activity;

    public String packagePrefix = "";


    public AdItem adInfo;

    public String slotId = "";


    /**
     * adListener is a field initializer, so it already exists when this body runs and createAd can
     * pass it to the SDK constructor.
     */
    public RewardedAdWrapper(Activity activity, String logTag, String sdkName, String packagePrefix, String slotId, AdItem adInfo, ChannelListener callback) {
        this.activity = activity;
        this.logTag = logTag;
        this.packagePrefix = packagePrefix;
        this.slotId = slotId;
        this.adInfo = adInfo;
        this.callback = callback;
        initialize();
    }


    // Intentionally empty.
    public final void initialize() {

    }

    /**
     * There are three outcomes: missing ad info or ad id reports code 107, an existing ad object
     * is loaded, and a missing ad object reports code 105. Each returns this so the call can be
     * chained after createAd.
     */
    public RewardedAdWrapper loadAd() {
        if (this.adInfo == null || TextUtils.isEmpty(this.adInfo.getAdId())) {
            this.initialize();
            // Without ad info the report names no channel, app or ad.
            String channelId = this.adInfo == null ? null : this.adInfo.getChannelId();
            String appId = this.adInfo == null ? null : this.adInfo.getAppId();
            String adId = this.adInfo == null ? null : this.adInfo.getAdId();
            String channelName = this.adInfo == null ? null : this.adInfo.getChannelName();
            this.reporter.reportError(channelId, slotId, appId, adId, 107,
                    AdErrorFactory.build(channelName, channelId, 107, "adId empty error"), true);
            Logger.logError(this.logTag, new AdError(107, "adId empty error"));
            return this;
        }
        // rewardedAd is non-null only after a successful createAd, so onRequest fires only for
        // loads that actually start.
        if (this.rewardedAd != null) {
            if (null != this.callback) {
                this.callback.onRequest(this.adInfo);
            }
            this.rewardedAd.loadAd();
            return this;
        }
        // Reached when createAd was never called or failed, since either leaves rewardedAd null.
        this.initialize();
        this.reporter.reportError(this.adInfo.getChannelId(), slotId, this.adInfo.getAppId(), this.adInfo.getAdId(), 105,
                AdErrorFactory.build(this.adInfo.getChannelName(), this.adInfo.getChannelId(), 105, "ad api object null"), true);
        Logger.logError(this.logTag, new AdError(105, "ad api object null"));
        return this;
    }

    /**
     * Uses a constructor taking (Activity, String, OWRewardedAdListener), passing the ad id and
     * adListener. adInfo must be non-null here, because its ad id is read before loadAd's check.
     * The null guard makes repeat calls reuse the first object.
     */
    public RewardedAdWrapper createAd() {
        if (this.rewardedAd == null) {
            try {
                String creativePath = String.format("%s.%s", this.packagePrefix, "Ad.OWRewardedAd");
                // For example, a packagePrefix of "mobi.oneway.export" gives
                // "mobi.oneway.export.Ad.OWRewardedAd", the class imported above.
                this.rewardedAd = (OWRewardedAd) this.findConstructor(creativePath, Activity.class, String.class, OWRewardedAdListener.class).newInstance(this.activity, this.adInfo.getAdId(), this.adListener);
            } catch (ClassNotFoundException e) {
                // Each failure reports and logs code 106 and leaves rewardedAd null, so the next
                // loadAd takes the code 105 branch.
                this.initialize();
                this.reporter.reportError(this.adInfo.getChannelId(), this.slotId, this.adInfo.getAppId(), this.adInfo.getAdId(), 106,
                        AdErrorFactory.build(this.adInfo.getChannelName(), this.adInfo.getChannelId(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.logError(this.logTag, new AdError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                this.initialize();
                this.reporter.reportError(this.adInfo.getChannelId(), this.slotId, this.adInfo.getAppId(), this.adInfo.getAdId(), 106,
                        AdErrorFactory.build(this.adInfo.getChannelName(), this.adInfo.getChannelId(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.logError(this.logTag, new AdError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                this.initialize();
                this.reporter.reportError(this.adInfo.getChannelId(), this.slotId, this.adInfo.getAppId(), this.adInfo.getAdId(), 106,
                        AdErrorFactory.build(this.adInfo.getChannelName(), this.adInfo.getChannelId(), 106, "unknown error " + e.getMessage()), false);
                Logger.logError(this.logTag, new AdError(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }

    /**
     * Created with the wrapper, so each wrapper passes its own listener to its own ad; every
     * callback reads the wrapper's current adInfo and slotId.
     */
    public final OWRewardedAdListener adListener = new OWRewardedAdListener() {

        @Override
        public void onAdReady() {
            // The ready event is acted on only when the reporter accepts the request for these
            // channel, slot, app and ad ids; otherwise it is dropped without a report.
            if (reporter.isRequestValid(RewardedAdWrapper.this.adInfo.getChannelId(), RewardedAdWrapper.this.slotId, RewardedAdWrapper.this.adInfo.getAppId(), RewardedAdWrapper.this.adInfo.getAdId())) {
                if (RewardedAdWrapper.this.callback != null) {
                    RewardedAdWrapper.this.callback.onLoaded(RewardedAdWrapper.this.adInfo);
                }
                // The ad is shown at once on the stored activity; if it is missing or not ready,
                // an error is reported instead.
                if (null != RewardedAdWrapper.this.rewardedAd && RewardedAdWrapper.this.rewardedAd.isReady()) {
                    RewardedAdWrapper.this.rewardedAd.show(RewardedAdWrapper.this.activity);
                } else {
                    RewardedAdWrapper.this.reporter.reportError(RewardedAdWrapper.this.adInfo.getChannelId(), RewardedAdWrapper.this.slotId, RewardedAdWrapper.this.adInfo.getAppId(), RewardedAdWrapper.this.adInfo.getAdId(), 107,
                            AdErrorFactory.build(RewardedAdWrapper.this.adInfo.getChannelName(), RewardedAdWrapper.this.adInfo.getChannelId(), 110, "onVideoReady: video ad no ready, try again"), true);
                }
            }

        }


        @Override
        public void onAdClick(String s) {
            Logger.logEvent(RewardedAdWrapper.this.logTag, "onAdClick");
            if (null != RewardedAdWrapper.this.callback) {
                RewardedAdWrapper.this.callback.onClick(RewardedAdWrapper.this.adInfo);
            }
        }

        @Override
        public void onAdShow(String s) {
            Logger.logEvent(RewardedAdWrapper.this.logTag, "onAdShow");
            if (null != RewardedAdWrapper.this.callback) {
                RewardedAdWrapper.this.callback.onShow(RewardedAdWrapper.this.adInfo);
            }
        }

        @Override
        public void onAdClose(String s, OnewayAdCloseType onewayAdCloseType) {
            Logger.logEvent(RewardedAdWrapper.this.logTag, "onAdClose");
            if (RewardedAdWrapper.this.callback != null) {
                RewardedAdWrapper.this.callback.onClose(RewardedAdWrapper.this.adInfo);
            }
        }

        @Override
        public void onAdFinish(String s, OnewayAdCloseType onewayAdCloseType, String s1) {
            Logger.logEvent(RewardedAdWrapper.this.logTag, "onAdFinish");
            // Any other close type, null included, counts as a skip, so the callback gets exactly
            // one of onComplete or onSkip for each finish.
            if (onewayAdCloseType== OnewayAdCloseType.COMPLETED){
                if (RewardedAdWrapper.this.callback != null) {
                    RewardedAdWrapper.this.callback.onComplete(RewardedAdWrapper.this.adInfo);
                }
            }else{
                if (RewardedAdWrapper.this.callback != null) {
                    RewardedAdWrapper.this.callback.onSkip(RewardedAdWrapper.this.adInfo);
                }
            }
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String message) {
            // The report always uses code 107, whatever onewaySdkError holds; only the message
            // is passed on.
            RewardedAdWrapper.this.reporter.reportError(RewardedAdWrapper.this.adInfo.getChannelId(), RewardedAdWrapper.this.slotId, RewardedAdWrapper.this.adInfo.getAppId(), RewardedAdWrapper.this.adInfo.getAdId(), 107,
                    AdErrorFactory.build(RewardedAdWrapper.this.adInfo.getChannelName(), RewardedAdWrapper.this.adInfo.getChannelId(), 107, message), true);
            // For example, the message "timeout" is logged as "onSdkError: on ad error, 107,
            // timeout".
            Logger.logError(RewardedAdWrapper.this.logTag, new AdError(107, String.format("onSdkError: on ad error, %d, %s", 107, message)));
        }
    };
}
