/*
 * Starts an ad SDK by reflection, then hands ad requests to a WnAdLoader. init calls a static
 * initialize(AdConfig) on the SDK class with a config built from the app id, a debug flag and the
 * activity, and stores the outcome in initialized. showAd reads that flag to either report an
 * error or build a loader. init must succeed before showAd loads anything, and each init call
 * overwrites the earlier result.
 */
package app.wn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import ad.sdk.AdConfig;

import app.reward.Logger;
import app.reward.AbstractSdkAdapter;
import app.reward.WnConstants;
import app.ad.error.AdError;
import app.reward.WnAdLoader;
import app.reward.ChannelListener;
import app.reward.AdReporter;
import app.reward.AdErrorFactory;
import app.reward.AdCallback2;

import java.lang.reflect.InvocationTargetException;

public class WnAdapter extends AbstractSdkAdapter<WnAdapter> {

    /**
     * Volatile so that showAd on another thread sees init's latest write; it is true only after
     * initialize returned normally.
     */
    public volatile boolean initialized = false;

    @Override
    public String getSdkName() {
        return WnConstants.getSdkName();
    }

    @Override
    public String getPackageName() {
        return WnConstants.getPackageName();
    }

    @Override
    public String getLogTag() {
        return WnConstants.getLogTag();
    }

    @Override
    public String getVersion() {
        return WnConstants.getVersion();
    }

    @Override
    public WnAdapter init(AdReporter reporter, Activity activity, String slotId, AdItem adInfo) {
        // A null adInfo or an empty app id skips the SDK and only prints an error, with no report
        // sent.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAppId())) {
            try {
                // Because the class is named at run time, a missing SDK class surfaces as the
                // ClassNotFoundException below. The settings singleton is written as
                // app.ads.config.AdConfig because the simple name AdConfig refers to the imported
                // ad.sdk.AdConfig.
                String sdkClass = String.format("%s.%s", this.getPackageName(), "AdSdk");
                // Static initialize(AdConfig) on getPackageName() plus ".AdSdk". The debug flag
                // is taken from AdConfig's isAdEnabled.
                findMethod(sdkClass, "initialize", AdConfig.class).invoke(null, new AdConfig.Builder()
                        .setAppId(adInfo.getAppId())
                        .setDebug(app.ads.config.AdConfig.getInstance().isAdEnabled())
                        .setContext(activity)
                        .build());
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // Every failure reports and logs code 106, with false as the last reportError
                // argument in all three cases.
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106,
                        AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.logError(getLogTag(), new AdError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106,
                        AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.logError(getLogTag(), new AdError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
                e.printStackTrace();
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106, AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "unknown error " + e.getMessage()), false);
                Logger.logError(getLogTag(), new AdError(106, "unknown error " + e.getMessage()));
            }
        } else {
            Logger.printError(new AdError(106, getSdkName() + " appId empty error"), true);
        }
        // Every failure path reaches this line, so a failed re-init disables an adapter that an
        // earlier init had enabled.
        initialized = false;
        return this;
    }

    public void showAd(AdReporter reporter, Activity activity, ViewGroup container, String slotId, AdItem adInfo, AdCallback2 callback) {

        ChannelListener adCallback = null;
        if (null != callback) {
            // A non-null callback must be a ChannelListener, or this cast throws
            // ClassCastException; adInfo must be non-null, as both branches read it.
            adCallback = (ChannelListener) callback;
        }

        // Without a successful init no loader is built; code 102 is reported and logged instead.
        if (!initialized) {
            reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 102, AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getLogTag(), new AdError(102, String.format("sdk init error [%s]", getSdkName())));
        } else {
            // Each call builds a new loader and sets its reporter before the load starts.
            WnAdLoader adLoader = new WnAdLoader(activity, getLogTag(), getSdkName(), getPackageName(), slotId, adInfo, adCallback);
            adLoader.setReporter(reporter);
            adLoader.getLoader().loadAd();
        }
    }
}
