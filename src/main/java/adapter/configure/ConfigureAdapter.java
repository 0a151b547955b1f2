/*
 * Starts an ad SDK that is reached only through reflection, then hands splash, interstitial,
 * rewarded and banner requests to loader objects. init looks up a static configure(Context,
 * String) method by name and calls it with the media item's app id. It records the outcome in the
 * volatile initialized flag. Each load method reads that flag: when it is false it reports and
 * logs error 102; otherwise it builds a loader from the SdkNamesConfigure names, gives it the
 * reporter and runs it. init must therefore finish before any load call, or every load fails with
 * 102.
 */
package adapter.configure;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.reward.AbstractSdkAdapter;
import app.reward.AdCallback2;
import app.ad.error.AdError;
import app.reward.AdErrorFactory;
import app.reward.AdReporter;
import app.reward.BannerAdListener;
import app.reward.BannerLoaderConfigure;
import app.reward.ChannelListener;
import app.reward.CloudCodeListener;
import app.reward.Logger;
import app.reward.RewardedAdWrapper;
import app.reward.SdkNamesConfigure;
import app.reward.SplashLoaderConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConfigureAdapter extends AbstractSdkAdapter<ConfigureAdapter> {

    /**
     * Set to true only by a successful init and set back to false by every failed path. It is
     * volatile so that a load method on another thread sees the latest init outcome.
     */
    public volatile boolean initialized = false;

    @Override
    public String getSdkTag() {
        return SdkNamesConfigure.sdkTag();
    }

    @Override
    public String getPackagePrefix() {
        return SdkNamesConfigure.packagePrefix();
    }

    @Override
    public String getFallbackSdkName() {
        return SdkNamesConfigure.fallbackSdkName();
    }

    @Override
    public String getInitClassName() {
        return SdkNamesConfigure.initClassName();
    }

    /**
     * Returns this on both success and failure, so callers must read initialized rather than the
     * return value. A null media item or an empty app id skips reflection and goes only to
     * Logger.reportError, so the adReporter is not called on that path.
     */
    @Override
    public ConfigureAdapter init(AdReporter adReporter, Activity activity, String adSource, AdItem mediaBean) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either kind of
        // missing app id takes the else branch.
        if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getAppId())) {
            try {
                // The class name joins the package prefix and the SDK class name with a dot; for
                // example, prefix "p.q" and class "Sdk" give "p.q.Sdk". The method must take
                // exactly (Context, String).
                Method method = findMethod(String.format("%s.%s", getPackagePrefix(), SdkNamesConfigure.sdkClassName()), "configure",
                        Context.class, String.class);
                // Invoked with a null receiver, so configure must be static. An exception thrown
                // inside configure arrives wrapped in InvocationTargetException.
                method.invoke(null, activity, mediaBean.getAppId());
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                adReporter.reportFailure(mediaBean.getChannelId(), adSource,  mediaBean.getAppId(),
                        mediaBean.getAdUnitId(), 106,
                        AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 106, "No channel package at present " + e.getMessage()),
                        false);
                Logger.logError(getFallbackSdkName(), new AdError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                adReporter.reportFailure(mediaBean.getChannelId(), adSource,  mediaBean.getAppId(),
                        mediaBean.getAdUnitId(), 106,
                        AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 106, "Channel interface error " + e.getMessage()),
                        false);
                Logger.logError(getFallbackSdkName(), new AdError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                adReporter.reportFailure(mediaBean.getChannelId(), adSource,  mediaBean.getAppId(),
                        mediaBean.getAdUnitId(), 106,
                        AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 106, "unknown error " + e.getMessage()),
                        false);
                Logger.logError(getFallbackSdkName(), new AdError(106, "unknown error " + e.getMessage()));
            }
        } else {
            Logger.reportError(new AdError(106, getSdkTag() + " appId empty error"), true);
        }
        // Reached only after a caught exception or the empty-app-id branch, so a later failed init
        // undoes an earlier successful one.
        initialized = false;
        return this;
    }

    /**
     * mediaBean must be non-null, because the not-initialized path reads its ids without a check.
     * That path passes true as the last reportFailure argument, whereas the failures in init pass
     * false.
     */
    public void loadSplash(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // A non-null listener must implement CloudCodeListener or this cast throws
        // ClassCastException; a null listener reaches the loader as null.
        CloudCodeListener cloudCodeListener = listener != null ? (CloudCodeListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            SplashLoaderConfigure splashLoader = new SplashLoaderConfigure(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, cloudCodeListener);
            // The reporter is set before prepare().load(), so it is already in place when loading
            // starts.
            splashLoader.setReporter(adReporter);
            splashLoader.prepare().load();
        }
    }

    public void loadInterstitial(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // Interstitial and rewarded requests require the listener, when not null, to implement
        // ChannelListener.
        ChannelListener channelListener = listener != null ? (ChannelListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            // OneWay's interstitial: the same SDK calls as the splash loader.
            SplashLoaderConfigure interstitialLoader = new SplashLoaderConfigure(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, channelListener);
            interstitialLoader.setReporter(adReporter);
            interstitialLoader.prepare().load();
        }
    }

    public void loadRewardAd(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        ChannelListener channelListener = listener != null ? (ChannelListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            // Rewarded ads use a separate wrapper whose entry calls are createAd().loadAd() rather
            // than prepare().load().
            RewardedAdWrapper rewardedAdWrapper = new RewardedAdWrapper(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, channelListener);
            rewardedAdWrapper.setReporter(adReporter);
            rewardedAdWrapper.createAd().loadAd();
        }
    }

    public void loadBanner(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        BannerAdListener bannerAdListener = listener != null ? (BannerAdListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            // Banner is the only format in this class whose loader receives the container.
            BannerLoaderConfigure bannerLoader = new BannerLoaderConfigure(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(),container, adSource, mediaBean, bannerAdListener);
            bannerLoader.setReporter(adReporter);
            bannerLoader.prepare().load();
        }
    }
}
