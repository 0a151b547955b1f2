/*
 * Loads a banner-style ad through ad.nativead.BannerAd, using a context, unit ID, size, timeout
 * and listener collected by the builder. build() copies the builder's fields into an ExpressAd.
 * load() creates a new loader on each call and passes them on, and destroy() releases the latest
 * one. The app ID, app name and secret setters write static UserSession fields immediately; the
 * other builders in this package write the same fields.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;

import ad.callback.BannerAdListener;
import ad.common.UserSession;
import ad.nativead.BannerAd;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class ExpressAd {

    private WeakReference<Context> contextRef;

    private String adUnitId;
    // 加载广告的宽度
    private float width;
    // 加载广告的高度
    private float height;
    // 加载广告的超时时间
    private int timeout;
    //广告回调
    private BannerAdListener listener;
    /**
     * Null until load() runs, so destroy() does nothing before that.
     */
    private BannerAd loader;


    /**
     * No argument is checked. Width and height go to the loader as given, and they are 0 when the
     * builder leaves them unset.
     */
    public ExpressAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            float width,
            float height,
            int timeout,
            BannerAdListener listener) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.timeout = timeout;
        this.listener = listener;
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        if (loader != null) {
            loader.release();
        }
    }

    /**
     * 加载广告
     */
    public void load() {
        // An exception from the check or the load reaches the listener as an AdError.
        try {
            String networkType = DeviceInfo.getNetworkType();
            // Null-safe comparison: a null network type falls through to the load.
            if ("0".equals(networkType)) {
                listener.onAdError(new AdError(0,"\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }
            // Overwrites any loader from an earlier call; destroy() releases only the newest one.
            loader = new BannerAd();
            loader.load(contextRef, adUnitId, width, height,
                    timeout, listener);
        } catch (Exception ee) {
            // The null check covers a build() that ran without setListener.
            if (listener != null) listener.onAdError(new AdError(ee.getMessage()));
        }
    }

    /**
     * 模版广告构造者
     */
    public static class Builder {
        // 上下文
        private WeakReference<Context> contextRef;
        // 广告ID
        private String adUnitId;
        // 加载广告的宽度
        private float width;
        // 加载广告的高度
        private float height;
        // 加载广告的超时时间
        private int timeout;
        //广告回调
        private BannerAdListener listener;

        /**
         * Holds the context weakly from the start; the same WeakReference is handed to the built
         * ad.
         */
        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public ExpressAd build() {
            return new ExpressAd(contextRef, adUnitId, width, height, timeout, listener);
        }


        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public ExpressAd.Builder setListener(BannerAdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public ExpressAd.Builder setAppId(String appId) {
            // A non-empty value goes into static UserSession.channel; an empty or null one is
            // ignored.
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }

        /**
         * 广告容器的高
         *
         * @param height 广告容器的高
         */
        public ExpressAd.Builder setHeight(float height) {
            this.height = height;
            return this;
        }


        /**
         * 广告ID
         *
         * @param adUnitId 广告ID
         */
        public ExpressAd.Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }


        /**
         * 广告超时时间
         *
         * @param timeout 广告超时时间
         */
        public ExpressAd.Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }


        /**
         * 平台命名
         *
         * @param appName 平台命名
         */
        public ExpressAd.Builder setAppName(String appName) {
            // Writes UserSession.appKey, the field the other builders set through setChannel. An
            // empty or null value is ignored.
            if (!TextUtils.isEmpty(appName)) {
                UserSession.appKey = appName;
            }
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public ExpressAd.Builder setSecret(String secret) {
            // Passed to UserSession.setUserId unchecked, even when null or empty.
            UserSession.setUserId(secret);
            return this;
        }


        /**
         * 广告容器的宽
         *
         * @param width 广告容器的宽
         */
        public ExpressAd.Builder setWidth(float width) {
            this.width = width;
            return this;
        }
    }
}
