/*
 * Holds ad settings built through AdConfigBuilder and keeps process-wide state in static fields:
 * the most recently constructed config, which getInstance returns, and the initialized flag. The
 * builder's appId, debug and adEnabled values are copied into a new AdConfig, and its constructor
 * registers that config as the instance. attachContext stores the context and starts
 * SdkInitializer while the flag is false. checkAppId and build clear the flag when appId is empty,
 * so the next attachContext starts the initializer again.
 */
package app.ads.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ad.error.AdError;
import app.reward.DeviceInfo;
import app.reward.Logger;
import app.reward.SdkInitializer;

/**
 * 广告配置
 */
public class AdConfig {
    public static final String SDK_PACKAGE = "com.fn.sdk";
    public static String sdkVersion = "1";

    private String appId = "";
    private boolean debug = false;
    private boolean adEnabled = true; // 广告显示
    private boolean autoLoad = true; // 是否自动提前加载

    public static DeviceInfo deviceInfo;
    private Context context;
    /**
     * Static, so setInitialized, checkAppId and attachContext on any config all read and write
     * this one flag.
     */
    private static boolean initialized = false;
    private static AdConfig instance;
    private String quote = "'";

    private AdConfig(AdConfigBuilder builder) {
        appId = AdConfigBuilder.readAppId(builder);
        debug = AdConfigBuilder.readDebug(builder);
        adEnabled = AdConfigBuilder.readAdEnabled(builder);
        // Every construction replaces the cached instance, so getInstance returns the latest built
        // config.
        instance = this;
    }

    /**
     * Returns the value just assigned, so a caller can use the call inline.
     */
    public static boolean setInitialized(boolean isInitialized) {
        return initialized = isInitialized;
    }

    /**
     * 返回AdConfig缓存
     *
     * @return 未初始化时为 null
     */
    public static AdConfig getInstance() {
        // Only logs when nothing has been built yet; callers must handle the null result
        // themselves.
        AdConfig config = instance;
        if (config == null) {
            Log.e("fn sdk init", String.format("sdk was not init(%d)", 102));
        }
        return config;
    }

    public String getAppId() {
        return appId;
    }

    /*
        设置 app_id
     */
    public void setAppId(String app_id) {
        this.appId = app_id;
    }

    /**
     * 返回Android上下文
     *
     * @return android Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 返回是否已经初始化
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 检查当前 appId 合法性，为空时报错并标记为未初始化
     *
     * @return 当前配置
     */
    public AdConfig checkAppId() {
        // Reads appId from the cached instance rather than from this. It returns this even when
        // appId is empty, so a chained attachContext still runs.
        if (TextUtils.isEmpty(instance.getAppId())) {
            Logger.error(new AdError(103, "init error appId empty"), true);
            // Clearing the shared flag makes the next attachContext run the initializer again.
            initialized = false;
        }
        return this;
    }

    /**
     * 判断当前广告显示是否开启
     *
     * @return boolean
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置上下文并调用初始化
     *
     * @param ctx 上下文
     */
    public void attachContext(Context ctx) {
        this.context = ctx;
        // The context field is updated on every call, but the initializer runs only while the flag
        // is false.
        if (!initialized) {
            initialized = true;
            SdkInitializer.getInstance().init(ctx);
        }
    }

    /**
     * 返回是否自动提前加载广告
     */
    public boolean isAutoLoad() {
        return autoLoad;
    }

    public static class AdConfigBuilder {
        private String appId;
        private boolean debug = false;
        /**
         * Defaults to false, and the constructor always copies it over the config's own default of
         * true, so a config built without setAdEnabled(true) reports ads as disabled.
         */
        private boolean adEnabled = false;

        public static String readAppId(AdConfigBuilder builder) {
            return builder.appId;
        }

        public static boolean readDebug(AdConfigBuilder builder) {
            return builder.debug;
        }

        public static boolean readAdEnabled(AdConfigBuilder builder) {
            return builder.adEnabled;
        }

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfig build() {
            // A null or empty appId is logged and clears the flag, but a config is still returned,
            // so build never yields null.
            if (TextUtils.isEmpty(appId)) {
                Logger.error(new AdError(103, "appId was error"), true);
                AdConfig.setInitialized(false);
                return new AdConfig(this);
            } else {
                return new AdConfig(this);
            }
        }

        public AdConfigBuilder setAdEnabled(boolean adEnabled) {
            this.adEnabled = adEnabled;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }
}
