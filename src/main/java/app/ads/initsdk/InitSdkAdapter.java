/*
 * Connects a channel SDK for interstitial ads to the AbstractSdkAdapter contract. init() fetches
 * the SDK's singleton through a static getInstance() and calls its init(Context, String, boolean)
 * with the activity and app id, both by reflection, and stores success in the initialized flag.
 * loadInterstitialAd() refuses with code 102 until that flag is true; otherwise it starts an
 * InitSdkInterstitialAdLoader that carries the reporter.
 */
package app.ads.initsdk;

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
import app.reward.ChannelListener;
import app.reward.InitSdkConstants;
import app.reward.InitSdkInterstitialAdLoader;
import app.reward.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InitSdkAdapter extends AbstractSdkAdapter<InitSdkAdapter> {

    /**
     * Set by init() and read by loadInterstitialAd(); volatile so the write made on one thread is
     * seen by load calls on another.
     */
    public volatile boolean initialized = false;

    @Override
    public String getChannelName() {
        return InitSdkConstants.getChannelName();
    }

    @Override
    public String getPackageName() {
        return InitSdkConstants.getPackageName();
    }

    @Override
    public String getTag() {
        return InitSdkConstants.getTag();
    }

    @Override
    public String getVersion() {
        return InitSdkConstants.getVersion();
    }

    /**
     * A null entity or empty app id is only logged through the two-argument Logger.logError
     * overload and is never sent to adReporter, so adReporter is not touched on that path. The
     * reflection failures, by contrast, are both reported and logged with code 106. Every path
     * returns this.
     */
    @Override
    public InitSdkAdapter init(AdReporter adReporter, Activity activity, String placement, AdItem entity) {
        if (entity == null || TextUtils.isEmpty(entity.getAppId())) {
            // 没有app id
            Logger.logError(new AdError(106, getChannelName() + " appId empty error"), true);
        } else {
            try {
                // get instance
                Method method = findMethod(String.format("%s.%s", getPackageName(), InitSdkConstants.getInitClassName()), "getInstance");
                // The null receiver means getInstance must be static; the object it returns
                // becomes the receiver of the init call below.
                Object object = method.invoke(null);
                // The signature is given as Context, String and primitive boolean, so only a
                // method with exactly those parameter types matches. activity is passed as the
                // Context, and the boolean argument is always false.
                method = findMethod(String.format("%s.%s", getPackageName(), InitSdkConstants.getInitClassName()), "init", Context.class, String.class, boolean.class);
                method.invoke(object, activity, entity.getAppId(), false);
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "unknown error " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "unknown error " + e.getMessage()));
            }
        }
        // Reached after the empty-app-id log or any caught exception, and it overwrites an earlier
        // true, so a failed re-init blocks later loads.
        initialized = false;
        return this;
    }

    /**
     * adCallback2 must be null or a ChannelListener, or the cast throws ClassCastException. With
     * the flag false, code 102 is reported and logged and nothing loads.
     */
    public void loadInterstitialAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        ChannelListener channelListener = adCallback2 == null ? null : (ChannelListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            InitSdkInterstitialAdLoader interstitialAdLoader = new InitSdkInterstitialAdLoader(activity, getTag(), getChannelName(), getPackageName(), placement, entity, channelListener);
            interstitialAdLoader.setReporter(adReporter);
            interstitialAdLoader.prepare().load();
        }
    }
}
