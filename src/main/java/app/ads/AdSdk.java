/*
 * Static entry point for ad setup. It stores the given AdConfig in the static config field, then
 * attaches the Android context, which runs the SDK initializer once.
 */
package app.ads;

import android.content.Context;

import app.ads.config.AdConfig;
import app.ad.error.AdError;
import app.reward.Logger;

/**
 * SDK初始化
 */
public class AdSdk {
    private static final String sdkClassName = "com.fn.sdk.FnAdSDK";
    public static AdConfig config;

    private AdSdk() { }

    /**
     * 向底层传递初始化数据
     *
     * @param ctx
     * @param config AppId 为必填
     */
    public static void init(Context ctx, AdConfig config) {
        // A null config is logged and the method returns before assignment, so any earlier config
        // stays stored.
        if (config == null) {
            Logger.error(new AdError(101, "init error config null"), true);
            return;
        }
        AdSdk.config = config;
        // checkAppId only logs an empty appId and still returns the config, so attachContext runs
        // either way.
        config.checkAppId().attachContext(ctx);
    }

}
