/*
 * Connects one ad channel's SDK to the shared AbstractSdkAdapter contract. init() gets the
 * channel's manager singleton through reflection, hands it the activity and the item's app id, and
 * records the outcome in the initialized flag. Each load method (feed, splash, interstitial,
 * native, banner) checks that flag first. When the flag is false it only reports and logs code 102
 * and returns; otherwise it builds the matching loader, attaches the reporter and starts it.
 * init() must therefore succeed before any load call, and each init() call overwrites the flag
 * with its own result.
 */
package app.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.qq.e.comm.managers.GDTADManager;

import app.reward.AbstractSdkAdapter;
import app.reward.AdCallback2;
import app.ad.error.AdError;
import app.reward.AdErrorFactory;
import app.reward.AdReporter;
import app.reward.BannerAdListener;
import app.reward.BannerAdLoader;
import app.reward.ChannelListener;
import app.reward.CloudCodeListener;
import app.reward.FeedAdListener;
import app.reward.FeedAdLoader;
import app.reward.GdtConstants;
import app.reward.InterstitialAdLoader;
import app.reward.Logger;
import app.reward.NativeAdLoader;
import app.reward.SplashAdListener;
import app.reward.GdtSplashAdLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GdtAdapter extends AbstractSdkAdapter<GdtAdapter> {

    /**
     * Written only by init() and read by every load method; volatile so a value written by init()
     * on one thread is visible to load calls on another. It starts false, so any load before a
     * successful init() is rejected with code 102.
     */
    public volatile boolean initialized = false;

    /**
     * The four identity getters delegate to GdtConstants; the tag, channel name and package name
     * they return go into every loader and log entry below.
     */
    @Override
    public String getChannelName() {
        return GdtConstants.getChannelName();
    }

    @Override
    public String getPackageName() {
        return GdtConstants.getPackageName();
    }

    @Override
    public String getTag() {
        return GdtConstants.getTag();
    }

    @Override
    public String getVersion() {
        return GdtConstants.getVersion();
    }

    /**
     * adCallback2 must be null or a FeedAdListener, or the cast throws ClassCastException before
     * the flag is even checked. On the rejection path the entity's ids build the report, so entity
     * must be non-null there.
     */
    public void loadFeedAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        FeedAdListener feedAdSidListener = adCallback2 == null ? null : (FeedAdListener) adCallback2;
        if (!initialized) {
            // Rejection path: code 102 with the message "sdk init error" goes to the reporter
            // (final argument true) and to the local log; no loader is built and the listener is
            // not called here.
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            // 初始化广告模块
            FeedAdLoader feedAdLoader = new FeedAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), viewGroup, placement, entity, feedAdSidListener);
            // The reporter is attached before prepare() and request() run, so the loader already
            // holds it when the request starts.
            feedAdLoader.setReporter(adReporter);
            feedAdLoader.prepare().request();
        }
    }

    /**
     * Same gate as loadFeedAd, but adCallback2 must be null or a SplashAdListener. Only the splash
     * loader also receives adReporter.getConfig().getValue(), so on the initialized path
     * adReporter must return a non-null config or this line throws NullPointerException.
     */
    public void loadSplashAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        SplashAdListener splashAdSidListener = adCallback2 == null ? null : (SplashAdListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            GdtSplashAdLoader splashAdLoader = new GdtSplashAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), placement, entity, adReporter.getConfig().getValue(), splashAdSidListener);
            splashAdLoader.setReporter(adReporter);
            splashAdLoader.prepare().loadAd();
        }
    }

    /**
     * Returns this on every path, so callers learn the outcome from initialized, not from the
     * return value. TextUtils.isEmpty treats a null app id like an empty one: both are logged and
     * reported with code 106 and leave the flag false.
     */
    @Override
    public GdtAdapter init(AdReporter adReporter, Activity activity, String placement, AdItem entity) {
        if (TextUtils.isEmpty(entity.getAppId())) {
            // 没有app application id
            Logger.logError(getTag(), new AdError(106, getTag() + " appId empty error"));
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 106,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "appId empty error"), true);

        } else {
            // Java only allows catching checked exceptions the try body can throw, so findMethod
            // must declare ClassNotFoundException and NoSuchMethodException; invoke adds
            // IllegalAccessException and InvocationTargetException, which share the last handler.
            try {
                // GDTADManager
                Method method = findMethod(GdtConstants.getManagerClassName(), GdtConstants.getInstanceMethodName());
                // Invoking with a null receiver requires a static method; its result is cast to
                // GDTADManager, and a different return type would raise ClassCastException, which
                // none of the catches handle.
                GDTADManager manager = (GDTADManager) method.invoke(null);
                manager.initWith(activity, entity.getAppId());
                // Set only after initWith returns normally; the early return then skips the reset
                // below.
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
                        AdErrorFactory.create(entity.getName(), entity.getChannelId(), 106, "uno error " + e.getMessage()), false);
                Logger.logError(getTag(), new AdError(106, "uno error " + e.getMessage()));
            }
        }
        // Reached from the empty-app-id branch and from all three catches. It also clears a true
        // left by an earlier successful init(), so a later failing init() blocks loads again.
        initialized = false;
        return this;
    }

    /**
     * Interstitial path: same 102 gate; adCallback2 must be null or a CloudCodeListener, and the
     * loader starts with prepare().request().
     */
    public void loadInterstitialAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        CloudCodeListener cloudCodeListener = adCallback2 == null ? null : (CloudCodeListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), placement, entity, cloudCodeListener);
            interstitialAdLoader.setReporter(adReporter);
            interstitialAdLoader.prepare().request();
        }
    }

    /**
     * Native path: adCallback2 must be null or a ChannelListener; this loader starts with
     * prepare().loadAd() instead of request().
     */
    public void loadNativeAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        ChannelListener channelListener = adCallback2 == null ? null : (ChannelListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            NativeAdLoader nativeAdLoader = new NativeAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), placement, entity, channelListener);
            nativeAdLoader.setReporter(adReporter);
            nativeAdLoader.prepare().loadAd();
        }
    }

    /**
     * Banner path: adCallback2 must be null or a BannerAdListener, and viewGroup is handed to the
     * loader together with the entity.
     */
    public void loadBannerAd(AdReporter adReporter, Activity activity, ViewGroup viewGroup, String placement, AdItem entity, AdCallback2 adCallback2) {
        BannerAdListener adSidListener = adCallback2 == null ? null : (BannerAdListener) adCallback2;
        if (!initialized) {
            adReporter.reportError(entity.getChannelId(), placement, entity.getAppId(), entity.getSlotId(), 102,
                    AdErrorFactory.create(entity.getName(), entity.getChannelId(), 102, "sdk init error"), true);
            Logger.logError(getTag(), new AdError(102, String.format("sdk init error [%s]", getChannelName())));
        } else {
            // 初始化广告模块
            BannerAdLoader bannerAdLoader = new BannerAdLoader(activity, getTag(), getChannelName(),
                    getPackageName(), viewGroup, placement, entity, adSidListener);
            bannerAdLoader.setReporter(adReporter);
            bannerAdLoader.prepare().load();
        }
    }


}
