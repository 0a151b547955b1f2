/*
 * Wraps a Sigmob rewarded video ad for one AdItem. initAd builds the SDK's request and ad objects
 * by reflection from class names under channelPackage. loadAd attaches videoListener and starts
 * the load, so initAd must run first or loadAd reports error 105. videoListener turns the SDK's
 * events into reports and ChannelListener calls: a successful load that the reporter accepts shows
 * the ad at once if it is ready, and a closed ad ends in onReward or onClose. The loaded flag lets
 * onLoaded go out once per load; it is cleared by the failure paths of initAd and loadAd and by
 * onVideoAdLoadError. The static accessors give the anonymous listener access to the fields.
 */
package app.reward;

import app.ad.error.AdError;

import android.app.Activity;
import android.text.TextUtils;

import com.fn.sdk.library.AdItem;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class WindRewardAdapter extends AdWrapperBase<WindRewardAdapter> {
    public String tag = "";
    public Activity activity;
    public String placement = "";
    /**
     * Package prefix for the reflective lookups in initAd; a prefix p gives
     * p.rewardedVideo.WindRewardedVideoAd.
     */
    public String channelPackage = "";
    public AdItem adRequest;
    /**
     * Created only by initAd; stays null when initAd fails, and loadAd then reports 105.
     */
    public WindRewardedVideoAd rewardedVideoAd;
    public ChannelListener callback;

    /**
     * Set true only in onVideoAdLoadSuccess; every other write clears it.
     */
    public volatile boolean loaded = false;

    /**
     * 初始化
     */
    public WindRewardAdapter(Activity activity, String tag, String channelName, String channelPackage, String placement, AdItem adRequest, ChannelListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.channelPackage = channelPackage;
        this.placement = placement;
        this.adRequest = adRequest;
        this.callback = callback;
        resetLoaded();
    }

    /**
     * 广告请求
     */
    public WindRewardAdapter loadAd() {
        // TextUtils.isEmpty treats a null ad id like an empty one, so both take the 107 branch.
        if (adRequest != null && !TextUtils.isEmpty(adRequest.getAdId())) {
            if (rewardedVideoAd != null) {
                // 注入回调
                rewardedVideoAd.setWindRewardedVideoAdListener(videoListener);

                // 此处加载广告
                if (callback != null) {
                    // The listener is attached just above so load results reach videoListener. The
                    // channel listener hears of the request before the SDK load is called.
                    callback.onRequest(adRequest);
                }
                rewardedVideoAd.loadAd();
            } else {
                // A missing ad object means initAd was skipped or failed; the request is reported
                // as error 105 and logged.
                resetLoaded();

                reporter.reportFailure(adRequest.getChannel(), placement, adRequest.getAppId(), adRequest.getAdId(), 105, AdErrorFactory.build(adRequest.getPlatform(), adRequest.getChannel(), 105, "ad api object null"), false);
                Logger.error(tag, new AdError(105, "ad api object null"));
            }
        } else {
            resetLoaded();

            // Without an ad request the report names no channel, app or ad.
            String channel = adRequest == null ? null : adRequest.getChannel();
            String appId = adRequest == null ? null : adRequest.getAppId();
            String adId = adRequest == null ? null : adRequest.getAdId();
            String platform = adRequest == null ? null : adRequest.getPlatform();
            reporter.reportFailure(channel, placement, appId, adId, 107, AdErrorFactory.build(platform, channel, 107, "adId empty error"), true);
            Logger.error(tag, new AdError(107, "adId empty error"));
        }

        return this;
    }

    /**
     * 初始化
     */
    public WindRewardAdapter initAd() {
        // A second call returns with the existing ad object untouched; after a failed first call
        // the field stays null, so a later call tries again.
        if (rewardedVideoAd != null) {
            return this;
        }

        try {
            // The request class is found by name with a (String, String, Map) constructor and
            // built with the ad id and two nulls; with channelPackage com.sigmob.windad the name
            // is com.sigmob.windad.rewardedVideo.WindRewardAdRequest.
            WindAdRequest request = (WindAdRequest) findConstructor(
                    String.format("%s.%s", channelPackage, "rewardedVideo.WindRewardAdRequest"),
                    String.class, String.class, Map.class
            ).newInstance(adRequest.getAdId(), null, null);

            // The ad's constructor is looked up with the request's runtime class, so it matches
            // whatever class the first lookup loaded.
            rewardedVideoAd = (WindRewardedVideoAd) findConstructor(
                    String.format("%s.%s", channelPackage, "rewardedVideo.WindRewardedVideoAd"),
                    Activity.class, request.getClass()
            ).newInstance(activity, request);
        } catch (ClassNotFoundException e) {
            resetLoaded();
            reporter.reportFailure(adRequest.getChannel(), placement, adRequest.getAppId(), adRequest.getAdId(), 106, AdErrorFactory.build(adRequest.getPlatform(), adRequest.getChannel(), 106, "No channel package at present " + e.getMessage()), false);
        } catch (NoSuchMethodException e) {
            resetLoaded();
            reporter.reportFailure(adRequest.getChannel(), placement, adRequest.getAppId(), adRequest.getAdId(), 106, AdErrorFactory.build(adRequest.getPlatform(), adRequest.getChannel(), 106, "Channel interface error " + e.getMessage()), false);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            resetLoaded();
            reporter.reportFailure(adRequest.getChannel(), placement, adRequest.getAppId(), adRequest.getAdId(), 106, AdErrorFactory.build(adRequest.getPlatform(), adRequest.getChannel(), 106, "unknown error " + e.getMessage()), false);
        }
        return this;
    }

    /**
     * 条件回调侦听器
     */
    public final WindRewardedVideoAdListener videoListener = new WindRewardedVideoAdListener() {
        @Override
        public void onVideoAdClicked(String s) {
            Logger.info(getTag(WindRewardAdapter.this), "onVideoAdClicked");

            if (getCallback(WindRewardAdapter.this) != null) {
                getCallback(WindRewardAdapter.this).onClick(getAdRequest(WindRewardAdapter.this));
            }
        }

        @Override
        public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s) {
            Logger.info(getTag(WindRewardAdapter.this), "onVideoAdClosed");

            // A completed view gets onReward and no onClose; an incomplete one gets only onClose.
            if (windRewardInfo.isComplete()) {
                if (getCallback(WindRewardAdapter.this) != null) {
                    getCallback(WindRewardAdapter.this).onReward(getAdRequest(WindRewardAdapter.this));
                }
            } else {
                if (getCallback(WindRewardAdapter.this) != null) {
                    getCallback(WindRewardAdapter.this).onClose(getAdRequest(WindRewardAdapter.this));
                }
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError error, String s) {
            Logger.info(getTag(WindRewardAdapter.this), "onVideoAdLoadError");

            // loaded is cleared first so a later successful load can send onLoaded again.
            resetLoadedState(WindRewardAdapter.this);
            // The report carries 107 as the adapter's code, with the SDK's own code and message
            // inside the built error.
            getLoadErrorReporter(WindRewardAdapter.this).reportFailure(getAdRequest(WindRewardAdapter.this).getChannel(), getPlacement(WindRewardAdapter.this), getAdRequest(WindRewardAdapter.this).getAppId(), getAdRequest(WindRewardAdapter.this).getAdId(), 107, AdErrorFactory.build(getAdRequest(WindRewardAdapter.this).getPlatform(), getAdRequest(WindRewardAdapter.this).getChannel(),
                            error.getErrorCode(), error.getMessage()
                    )
                    , true);
            // Logs the SDK code and message under the adapter's own 107.
            Logger.error(getTag(WindRewardAdapter.this), new AdError(107, String.format("[%s] onVideoAdLoadError: on ad error, %d, %s", getTag(WindRewardAdapter.this), error.getErrorCode(), error.getMessage())));
        }

        @Override
        public void onVideoAdLoadSuccess(String s) {
            Logger.info(getTag(WindRewardAdapter.this), "onVideoAdLoadSuccess");

            // The reporter's answer gates everything below: when reportSuccess returns false, the
            // ad is neither marked loaded nor shown.
            if (getLoadSuccessReporter(WindRewardAdapter.this).reportSuccess(
                    getAdRequest(WindRewardAdapter.this).getChannel(),
                    getPlacement(WindRewardAdapter.this),
                    getAdRequest(WindRewardAdapter.this).getAppId(),
                    getAdRequest(WindRewardAdapter.this).getAdId()
            )) {
                // isReady is checked before showing; a loaded but unready ad is reported as 107
                // wrapping 110 and is not shown.
                if (getRewardedVideoAd(WindRewardAdapter.this) != null && getRewardedVideoAd(WindRewardAdapter.this).isReady()) {
                    // No show options are passed; the map stays empty.
                    Map<String, String> options = new HashMap<>();

                    // onLoaded goes out once per load: later success callbacks skip it until a
                    // failure clears loaded, but still call show.
                    if (!isLoaded(WindRewardAdapter.this)) {
                        setLoaded(WindRewardAdapter.this, true);

                        if (getCallback(WindRewardAdapter.this) != null) {
                            getCallback(WindRewardAdapter.this).onLoaded(getAdRequest(WindRewardAdapter.this));
                        }
                    }

                    // 显示
                    getRewardedVideoAd(WindRewardAdapter.this).show(getActivity(WindRewardAdapter.this), options);
                } else {
                    // This branch leaves loaded unchanged and sends no channel callback.
                    getNotReadyReporter(WindRewardAdapter.this).reportFailure(getAdRequest(WindRewardAdapter.this).getChannel(), getPlacement(WindRewardAdapter.this), getAdRequest(WindRewardAdapter.this).getAppId(), getAdRequest(WindRewardAdapter.this).getAdId(), 107, AdErrorFactory.build(getAdRequest(WindRewardAdapter.this).getPlatform(), getAdRequest(WindRewardAdapter.this).getChannel(),
                                    110, "onVideoReady: video ad no ready, try again"
                            )
                            , true);
                }
            }
        }

        @Override
        public void onVideoAdPlayEnd(String s) {
            Logger.info(getTag(WindRewardAdapter.this), "onVideoAdPlayEnd");

            if (getCallback(WindRewardAdapter.this) != null) {
                getCallback(WindRewardAdapter.this).onPlayEnd(getAdRequest(WindRewardAdapter.this));
            }
        }

        @Override
        public void onVideoAdPlayError(WindAdError error, String s) {
            // checkState's result only decides whether to log; play errors produce no channel
            // callback here.
            if (getPlayErrorReporter(WindRewardAdapter.this).checkState(
                    getAdRequest(WindRewardAdapter.this).getChannel(),
                    getPlacement(WindRewardAdapter.this),
                    getAdRequest(WindRewardAdapter.this).getAppId(),
                    getAdRequest(WindRewardAdapter.this).getAdId())
            ) {
                Logger.info(getTag(WindRewardAdapter.this), "onVideoAdPlayError");
            }
        }

        @Override
        public void onVideoAdPlayStart(String s) {
            Logger.info(getTag(WindRewardAdapter.this), "onVideoAdPlayStart");

            if (getCallback(WindRewardAdapter.this) != null) {
                getCallback(WindRewardAdapter.this).onPlayStart(getAdRequest(WindRewardAdapter.this));
            }
        }

        @Override
        public void onVideoAdPreLoadFail(String s) {
            // Preload events, failed or successful, are checked the same way and only logged.
            if (getPreLoadFailReporter(WindRewardAdapter.this).checkState(
                            getAdRequest(WindRewardAdapter.this).getChannel(),
                            getPlacement(WindRewardAdapter.this),
                            getAdRequest(WindRewardAdapter.this).getAppId(),
                            getAdRequest(WindRewardAdapter.this).getAdId()
                    )
            ) {
                Logger.info(getTag(WindRewardAdapter.this), "onVideoAdPreLoadFail");
            }
        }

        @Override
        public void onVideoAdPreLoadSuccess(String s) {
            if (getPreLoadSuccessReporter(WindRewardAdapter.this).checkState(
                            getAdRequest(WindRewardAdapter.this).getChannel(),
                            getPlacement(WindRewardAdapter.this),
                            getAdRequest(WindRewardAdapter.this).getAppId(),
                            getAdRequest(WindRewardAdapter.this).getAdId()
                    )
            ) {
                Logger.info(getTag(WindRewardAdapter.this), "onVideoAdPreLoadSuccess");
            }
        }
    };


    /**
     * Being final, the constructor's call cannot reach a subclass override, which would run before
     * the subclass fields are set.
     */
    public final void resetLoaded() {
        this.loaded = false;
    }

    public static String getTag(WindRewardAdapter adapter) {
        return adapter.tag;
    }

    public static boolean setLoaded(WindRewardAdapter adapter, boolean value) {
        adapter.loaded = value;
        return value;
    }


    public static AdItem getAdRequest(WindRewardAdapter adapter) {
        return adapter.adRequest;
    }

    /**
     * Every reporter getter here returns the same inherited reporter field; the names only tell
     * the callbacks apart.
     */
    public static AdReporter getPreLoadFailReporter(WindRewardAdapter adapter) {
        return adapter.reporter;
    }

    public static void resetLoadedState(WindRewardAdapter adapter) {
        adapter.resetLoaded();
    }

    public static AdReporter getLoadErrorReporter(WindRewardAdapter adapter) {
        return adapter.reporter;
    }

    public static AdReporter getPlayErrorReporter(WindRewardAdapter adapter) {
        return adapter.reporter;
    }

    public static String getPlacement(WindRewardAdapter adapter) {
        return adapter.placement;
    }


    public static AdReporter getLoadSuccessReporter(WindRewardAdapter adapter) {
        return adapter.reporter;
    }

    public static WindRewardedVideoAd getRewardedVideoAd(WindRewardAdapter adapter) {
        return adapter.rewardedVideoAd;
    }


    public static boolean isLoaded(WindRewardAdapter adapter) {
        return adapter.loaded;
    }

    /**
     * May return null; each listener callback checks for null before calling it.
     */
    public static ChannelListener getCallback(WindRewardAdapter adapter) {
        return adapter.callback;
    }

    public static Activity getActivity(WindRewardAdapter adapter) {
        return adapter.activity;
    }

    public static AdReporter getNotReadyReporter(WindRewardAdapter adapter) {
        return adapter.reporter;
    }


    public static AdReporter getPreLoadSuccessReporter(WindRewardAdapter adapter) {
        return adapter.reporter;
    }


}
