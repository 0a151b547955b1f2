/*
 * Connects a channel SDK for splash, rewarded and banner ads to the AbstractSdkAdapter contract.
 * init() gets the SDK's singleton by reflection and builds a WindAdOptions from the item's app id
 * and app key through a reflected constructor. It then passes the activity and those options to an
 * init method looked up by name, and success sets the initialized flag. Each load method checks
 * that flag, reports code 102 and returns when it is false, and otherwise builds the matching
 * loader, attaches the reporter and starts it.
 */
package app.ads.sigmob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.sigmob.windad.WindAdOptions;

import app.reward.AbstractSdkAdapter;
import app.reward.AdCallback2;
import app.ad.error.AdError;
import app.reward.AdErrorFactory;
import app.reward.AdReporter;
import app.reward.BannerAdListener;
import app.reward.SigmobBannerAdLoader;
import app.reward.ChannelConstants;
import app.reward.ChannelListener;
import app.reward.CloudCodeListener;
import app.reward.Logger;
import app.reward.SplashAdLoader;
import app.reward.WindRewardAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SigmobAdapter extends AbstractSdkAdapter<SigmobAdapter> {

    /**
     * Set by init() and read by the three load methods; volatile so a write on one thread is
     * visible to load calls on another.
     */
    public volatile boolean initialized = false;

    @Override
    public String getChannelName() {
        return ChannelConstants.getChannelName();
    }

    @Override
    public String getPackageName() {
        return ChannelConstants.getPackageName();
    }

    @Override
    public String getTag() {
        return ChannelConstants.getTag();
    }

    @Override
    public String getVersion() {
        return ChannelConstants.getVersion();
    }

    /**
     * A null entity or empty app id is only logged locally, without reaching adReporter; the
     * reflection failures are reported and logged with code 106. Every path returns this, so
     * callers must read initialized to know whether init worked.
     */
    @Override
    public SigmobAdapter init(AdReporter adReporter, Activity activity, String placement, AdItem entity) {
        if (entity == null || TextUtils.isEmpty(entity.getAppId())) {
            // 没有app id
            Logger.logError(new AdError(106, getChannelName() + " appId empty error"), true);
        } else {
            try {
                // get instance
                Method method = findMethod(String.format("%s.%s", getPackageName(), ChannelConstants.getInitClassName()), ChannelConstants.getInstanceMethodName());
                // Invoked with a null receiver, so the instance method must be static; windInit is
                // the receiver for the init call below.
                Object windInit = method.invoke(null);

                // The options constructor is matched by the signature (String, String, boolean).
                // It receives the app id, the app key and the fixed value true, in that order.
                Constructor<?> constructor = findConstructor(String.format("%s.%s", getPackageName(), ChannelConstants.getOptionsClassName()), String.class, String.class, boolean.class);
                // InstantiationException from newInstance joins the last catch along with the
                // invoke failures.
                WindAdOptions windAdOptions = (WindAdOptions) constructor.newInstance(entity.getAppId(), entity.getAppKey(), true);
                // The second parameter type comes from the runtime class of the options object
                // just built, not from a fixed class literal, so the lookup follows whatever class
                // the reflected constructor produced.
                method = findMethod(String.format("%s.%s", getPackageName(), ChannelConstants.getInitClassName()), ChannelConstants.getInitMethodName(), Activity.class, windAdOptions.getClass());
                method.invoke(windInit, activity, windAdOptions);
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                // Only this branch also prints the stack trace before reporting and logging.
                e.printStackTrace();
                adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "unknown error " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "unknown error " + e.getMessage()));
            }
        }
        // Shared exit for the empty-app-id case and every catch; it also clears a true from an
        // earlier successful init().
        initialized = false;
        return this;
    }

    /**
     * Splash path: adCallback2 must be null or a CloudCodeListener; the loader gets no viewGroup
     * and starts with prepare().load().
     */
    public void loadSplashAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        CloudCodeListener cloudCodeListener = adCallback2 == null ? null : (CloudCodeListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            SplashAdLoader splashAdLoader = new SplashAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), placement, entity, cloudCodeListener);
            splashAdLoader.setReporter(adReporter);
            splashAdLoader.prepare().load();
        }
    }

    /**
     * Rewarded path: adCallback2 must be null or a ChannelListener. The loader is started with
     * initAd().loadAd() rather than the prepare() chain the other loaders use.
     */
    public void loadRewardAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        // 1、sdk是不是初始化成功
        ChannelListener channelListener = adCallback2 == null ? null : (ChannelListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            // 2、初始化广告模块
            WindRewardAdapter windRewardedAdapter = new WindRewardAdapter(activity, getTag(), getChannelName(), getPackageName(), placement, entity, channelListener);
            windRewardedAdapter.setReporter(adReporter);
            windRewardedAdapter.initAd().loadAd();
        }
    }

    /**
     * Banner path: adCallback2 must be null or a BannerAdListener, and viewGroup is passed to the
     * banner loader before prepare().load() starts it.
     */
    public void loadBannerAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        BannerAdListener adSidListener = adCallback2 == null ? null : (BannerAdListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            SigmobBannerAdLoader bannerAdLoader = new SigmobBannerAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), viewGroup, placement, entity, adSidListener);
            bannerAdLoader.setReporter(adReporter);
            bannerAdLoader.prepare().load();
        }
    }
}
