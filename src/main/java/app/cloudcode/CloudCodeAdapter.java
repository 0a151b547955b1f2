/*
 * Starts an ad SDK by reflection, then hands ad requests to a CloudCodeAdLoader. init looks up a
 * static init(Context, String, String) on getPackageName() plus ".CloudCodeInitializer", calls it
 * with the activity, app key and app id, and stores the outcome in initialized. showAd reads that
 * flag to choose between reporting an error and building a loader. The flag is the only state the
 * two methods share, so init must succeed before showAd can load anything, and each init call
 * overwrites the earlier result.
 */
package app.cloudcode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import app.reward.Logger;
import app.reward.CloudCodeAdLoader;
import app.reward.AbstractSdkAdapter;
import app.ad.error.AdError;
import app.reward.CloudCodeListener;
import app.reward.AdReporter;
import app.reward.AdErrorFactory;
import app.reward.AdCallback2;
import app.reward.CloudCodeConstants;

import java.lang.reflect.InvocationTargetException;

public class CloudCodeAdapter extends AbstractSdkAdapter<CloudCodeAdapter> {

    /**
     * Volatile so that a showAd call on another thread sees the value init wrote last; it is true
     * only after an init whose reflective call returned normally.
     */
    public volatile boolean initialized = false;

    @Override
    public String getSdkName() {
        return CloudCodeConstants.getSdkName();
    }

    @Override
    public String getPackageName() {
        return CloudCodeConstants.getPackageName();
    }

    @Override
    public String getLogTag() {
        return CloudCodeConstants.getLogTag();
    }

    @Override
    public String getVersion() {
        return CloudCodeConstants.getVersion();
    }

    @Override
    public CloudCodeAdapter init(AdReporter reporter, Activity activity, String slotId, AdItem adInfo) {
        // A null adInfo or an empty app id skips the SDK call and only prints an error; no report
        // goes to the reporter.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getAppId())) {
            try {
                String initializerClass = String.format("%s.%s", this.getPackageName(), "CloudCodeInitializer");
                Log.e("xxxx",adInfo.toString());
                // invoke with a null receiver needs init to be static; an exception thrown inside
                // init arrives wrapped as InvocationTargetException.
                findMethod(initializerClass, "init", Context.class, String.class, String.class)
                        .invoke(null, activity, adInfo.getAppKey(), adInfo.getAppId());
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // Each failure reports and logs code 106 with a message naming the kind of
                // failure; the last reportError argument is false for a missing class or method
                // and true for the other cases.
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106,
                        AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "No channel package at present " + e.getMessage()), false);
                Logger.logError(getLogTag(), new AdError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106,
                        AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "Channel interface error " + e.getMessage()), false);
                Logger.logError(getLogTag(), new AdError(106, "Channel interface error " + e.getMessage()));
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106,
                        AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "unknown error " + e.getMessage()), true);
                Logger.logError(getLogTag(), new AdError(106, "unknown error " + e.getMessage()));
            } catch (IllegalAccessException | InstantiationError e) {
                e.printStackTrace();
                reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 106, AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 106, "unknown error " + e.getMessage()), true);
                Logger.logError(getLogTag(), new AdError(106, "unknown error " + e.getMessage()));
            }
        } else {
            Logger.printError(new AdError(106, getSdkName() + " appId empty error"),true);
        }
        // Every failure path reaches this line, so a failed re-init clears a flag that an earlier
        // init had set.
        initialized = false;
        return this;

    }


    public void showAd(AdReporter reporter, Activity activity, ViewGroup container, String slotId, AdItem adInfo, AdCallback2 adCallback) {

        CloudCodeListener callback = null;
        if (null != adCallback) {
            // A non-null callback must be a CloudCodeListener, or this cast throws
            // ClassCastException; adInfo must be non-null, as both branches below read it without
            // a check.
            callback = (CloudCodeListener) adCallback;
        }

        // Without a successful init no loader is built, and code 102 is reported and logged
        // instead.
        if (!initialized) {
            reporter.reportError(adInfo.getChannelId(), slotId, adInfo.getAppId(), adInfo.getAdId(), 102, AdErrorFactory.build(adInfo.getChannelName(), adInfo.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getLogTag(), new AdError(102, String.format("sdk init error [%s]", getSdkName())));
        } else {
            // Each call builds a new loader and gives it the reporter, then asks it to create its
            // ad object before loading.
            CloudCodeAdLoader adLoader = new CloudCodeAdLoader(activity, getLogTag(), getSdkName(), getPackageName(), slotId, adInfo, callback);
            adLoader.setReporter(reporter);
            adLoader.createAd().loadAd();
        }
    }
}
