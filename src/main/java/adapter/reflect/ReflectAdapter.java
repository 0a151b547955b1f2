/*
 * Starts an ad SDK entirely through reflection, with no SDK types compiled in, and routes splash,
 * interstitial and banner requests to reflective loaders. init creates a builder from a class
 * named via SdkNamesReflect, calls appId, debug and build on it in a chain, and passes the result
 * to a static init method on the SDK class. The volatile initialized flag keeps the outcome. Each
 * load method checks the flag before building a loader; when it is false, the request is reported
 * and logged as error 102.
 */
package adapter.reflect;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.ads.config.AdConfig;
import app.reward.AbstractSdkAdapter;
import app.reward.AdCallback2;
import app.ad.error.AdError;
import app.reward.AdErrorFactory;
import app.reward.AdReporter;
import app.reward.BannerAdListener;
import app.reward.BannerLoaderReflect;
import app.reward.ChannelListener;
import app.reward.CloudCodeListener;
import app.reward.InterstitialLoaderReflect;
import app.reward.Logger;
import app.reward.SdkNamesReflect;
import app.reward.SplashLoaderReflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectAdapter extends AbstractSdkAdapter<ReflectAdapter> {

    /**
     * True only after the reflective SDK init returns normally; volatile so that load methods on
     * any thread read the latest outcome.
     */
    public volatile boolean initialized = false;

    @Override
    public String getSdkTag() {
        return SdkNamesReflect.sdkTag();
    }

    @Override
    public String getPackagePrefix() {
        return SdkNamesReflect.packagePrefix();
    }

    @Override
    public String getFallbackSdkName() {
        return SdkNamesReflect.fallbackSdkName();
    }

    @Override
    public String getInitClassName() {
        return SdkNamesReflect.initClassName();
    }

    /**
     * Returns this on success and on failure alike, so callers check initialized. A null media
     * item or an empty app id goes only to Logger.reportError with code 106 and never touches the
     * adReporter.
     */
    @Override
    public ReflectAdapter init(AdReporter adReporter, Activity activity, String adSource, AdItem mediaBean) {
        if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getAppId())) {
            try {
                // Joins the prefix and the builder name with a dot; for example, "p.q" and
                // "Builder" give "p.q.Builder". The same name is reused for all three method
                // lookups below.
                String className = String.format("%s.%s", getPackagePrefix(), SdkNamesReflect.configBuilderClassName());
                Class<?> builderClass = loadClass(className);
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException is thrown and caught below.
                Object configObj = builderClass.newInstance();
                // All three methods are looked up on the builder class itself, so appId and debug
                // must return an instance of that class for the chained calls to reach the next
                // method.
                Method appIdMethod = findMethod(className, "appId", String.class);
                Method debugMethod = findMethod(className, "debug", boolean.class);
                Method buildMethod = findMethod(className, "build");
                // Each call returns the object that the next call is invoked on: appId's result
                // receives debug, and debug's result receives build.
                Object object = appIdMethod.invoke(configObj, mediaBean.getAppId());
                // The SDK debug flag follows AdConfig's debug setting.
                object = debugMethod.invoke(object, AdConfig.getInstance().isDebug());
                // object now holds the built config, whose class may differ from the builder's.
                object = buildMethod.invoke(object);
                // The SDK class name takes the same package prefix. The second parameter type is
                // the built object's runtime class rather than a fixed type.
                Method method = findMethod(String.format("%s.%s", getPackagePrefix(), SdkNamesReflect.sdkClassName()), "init",
                        Context.class, object.getClass());
                // The null receiver means the SDK's init must be static.
                method.invoke(null, activity, object);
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
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(),
                        mediaBean.getAdUnitId(), 106,
                        AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 106, "unknown error " + e.getMessage()),
                        false);
                Logger.logError(getFallbackSdkName(), new AdError(106, "unknown error " + e.getMessage()));
            }
        } else {
            Logger.reportError(new AdError(106, getSdkTag() + " appId empty error"), true);
        }
        // Reached after any failure, so a failed re-init also clears an earlier success.
        initialized = false;
        return this;
    }

    /**
     * mediaBean must be non-null, because the failure path reads its ids unchecked. Load failures
     * pass true as the last reportFailure argument, while init failures pass false.
     */
    public void loadSplash(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // A non-null listener must implement CloudCodeListener or the cast throws
        // ClassCastException.
        CloudCodeListener cloudCodeListener = listener != null ? (CloudCodeListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            SplashLoaderReflect splashLoader = new SplashLoaderReflect(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, cloudCodeListener);
            // The reporter is attached before prepare().load(), so it is present once loading
            // begins.
            splashLoader.setReporter(adReporter);
            splashLoader.prepare().load();
        }
    }

    public void loadInterstitial(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // The interstitial path needs a ChannelListener when a listener is given.
        ChannelListener channelListener = listener != null ? (ChannelListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            InterstitialLoaderReflect interstitialLoader = new InterstitialLoaderReflect(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(), adSource, mediaBean, channelListener);
            interstitialLoader.setReporter(adReporter);
            interstitialLoader.prepare().load();
        }
    }

    public void loadBanner(AdReporter adReporter, Activity activity, ViewGroup container, String adSource, AdItem mediaBean, AdCallback2 listener) {
        // Banner is the only format here whose loader receives the container, and a non-null
        // listener must implement BannerAdListener.
        BannerAdListener bannerAdListener = listener != null ? (BannerAdListener) listener : null;
        if (!initialized) {
            adReporter.reportFailure(mediaBean.getChannelId(), adSource, mediaBean.getAppId(), mediaBean.getAdUnitId(), 102,
                    AdErrorFactory.create(mediaBean.getMediaName(), mediaBean.getChannelId(), 102, "sdk init error"),
                    true);
            Logger.logError(getFallbackSdkName(), new AdError(102, String.format("sdk init error [%s]", getSdkTag())));
        } else {
            BannerLoaderReflect bannerLoader = new BannerLoaderReflect(activity, getFallbackSdkName(), getSdkTag(), getPackagePrefix(),container, adSource, mediaBean, bannerAdListener);
            bannerLoader.setReporter(adReporter);
            bannerLoader.prepare().load();
        }
    }

}
