/*
 * Starts an ad SDK whose SdkConfig types are compiled in, then routes splash, interstitial and
 * banner requests to loader objects. init instantiates an SdkConfig.Builder from a class name
 * supplied by SdkNamesKuaishou, fills in the app id and two fixed flags, builds the config, and
 * passes it to a static init(Context, SdkConfig) found by name. The volatile initialized flag
 * records whether that succeeded. Each load method checks the flag first and reports error 102
 * instead of loading when it is false.
 */
package adapter.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.kwad.sdk.api.SdkConfig;

import app.reward.AbstractSdkAdapter;
import app.reward.AdCallback2;
import app.ad.error.AdError;
import app.reward.AdErrorFactory;
import app.reward.AdReporter;
import app.reward.BannerAdListener;
import app.reward.BannerLoader;
import app.reward.ChannelListener;
import app.reward.CloudCodeListener;
import app.reward.InterstitialLoader;
import app.reward.Logger;
import app.reward.SdkNamesKuaishou;
import app.reward.SplashLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KuaishouAdapter extends AbstractSdkAdapter<KuaishouAdapter> {

    /**
     * Becomes true only when the reflective init call returns normally; volatile so that load
     * calls on other threads see the current value.
     */
    public volatile boolean initialized = false;

    @Override
    public String getSdkTag() {
        return SdkNamesKuaishou.sdkTag();
    }

    @Override
    public String getPackagePrefix() {
        return SdkNamesKuaishou.packagePrefix();
    }

    @Override
    public String getFallbackSdkName() {
        return SdkNamesKuaishou.fallbackSdkName();
    }

    @Override
    public String getInitClassName() {
        return SdkNamesKuaishou.initClassName();
    }

    /**
     * Returns this whether or not the SDK started, so initialized is the only success signal. A
     * null media item or an empty app id skips everything and goes only to Logger.reportError with
     * code 106.
     */
    @Override
    public KuaishouAdapter init(AdReporter adReporter, Activity activity, String adSource, AdItem mediaBean) {
        if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getAppId())) {
            try {
                Class<?> builderClass = loadClass(SdkNamesKuaishou.configBuilderClassName());
                // newInstance needs an accessible no-argument constructor and fails with the
                // InstantiationException or IllegalAccessException caught below. The cast requires
                // the loaded class to be SdkConfig.Builder or a subclass of it.
                SdkConfig.Builder kswAdSDKInitConfigBuilder = (SdkConfig.Builder) builderClass.newInstance();
                kswAdSDKInitConfigBuilder.appId(mediaBean.getAppId());
                // Notifications and SDK debug output are both fixed to off here, whatever the
                // app's own settings.
                kswAdSDKInitConfigBuilder.showNotification(false);
                kswAdSDKInitConfigBuilder.debug(false);
                // The SDK class name is used as given, with no package prefix joined on, and its
                // init must be static with exactly (Context, SdkConfig) parameters.
                Method method = findMethod(SdkNamesKuaishou.sdkClassName(), "init"
                        , Context.class, SdkConfig.class);
                // build() runs only after all three setters, so the config passed to the SDK
                // carries the app id and both flags; the null receiver means init is called
                // statically.
                method.invoke(null, activity, kswAdSDKInitConfigBuilder.build());
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(),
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
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                adReporter.reportFailure(mediaBean.getChannelId(), adSource,  mediaBean.getAppId(),
                        mediaBean.getAdUnitId(), 106,
                        AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 106, "unknown error " + e.getMessage()),
                        false);
                Logger.logError(getFallbackSdkName(), new AdError(106, "unknown error " + e.getMessage()));
            }
        } else {
            Logger.reportError(new AdError(106, getSdkTag() + " appId empty error"), true);
        }
        // Also undoes an earlier success if init is called again and fails.
        initialized = false;
        return this;
    }

    /**
     * mediaBean must be non-null, since its ids are read on the failure path without a check. Here
     * both init and load failures pass false as the last reportFailure argument.
     */
    public void loadSplash(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // A non-null listener that is not a CloudCodeListener makes this cast throw
        // ClassCastException.
        CloudCodeListener cloudCodeListener = listener != null ? (CloudCodeListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    false);
            Logger.logError(getFallbackSdkName(), new AdError(102, "sdk init error"));
        } else {
            SplashLoader splashLoader = new SplashLoader(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, cloudCodeListener);
            // A fresh loader is made for each request, and it gets the reporter before
            // prepare().load() starts it.
            splashLoader.setReporter(adReporter);
            splashLoader.prepare().load();
        }
    }

    public void loadInterstitial(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // The interstitial loader expects a ChannelListener, so a non-null listener must implement
        // it.
        ChannelListener channelListener = listener != null ? (ChannelListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    false);
            // Only this path adds the SDK tag to the logged message; splash and banner log the
            // plain "sdk init error".
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            InterstitialLoader interstitialLoader = new InterstitialLoader(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, channelListener);
            interstitialLoader.setReporter(adReporter);
            interstitialLoader.prepare().load();
        }
    }

    public void loadBanner(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // A non-null listener must implement BannerAdListener; banner is the only loader in this
        // class that receives the container.
        BannerAdListener bannerAdListener = listener != null ? (BannerAdListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    false);
            Logger.logError(getFallbackSdkName(), new AdError(102, "sdk init error"));
        } else {
            BannerLoader bannerLoader = new BannerLoader(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(),container, adSource, mediaBean, bannerAdListener);
            bannerLoader.setReporter(adReporter);
            bannerLoader.prepare().load();
        }
    }
}
