/*
 * Loads an ad through IconAd, using an integer width and height, a timeout and an IconAdListener
 * gathered by the builder. build() copies the settings. load() creates a fresh IconAd on each call
 * and hands them over, and destroy() releases the most recent one. Session setters write static
 * UserSession fields as soon as they are called; the other builders in this package write the same
 * fields.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;

import ad.callback.IconAdListener;
import ad.common.UserSession;
import ad.nativead.IconAd;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class InterstitialAd {


    /**
     * Null until load(), and destroy() skips release() while it is null.
     */
    private IconAd loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 加载广告的宽度
    private int width;
    // 加载广告的高度
    private int height;
    // 加载广告的超时时间
    private int timeout;
    //广告回调
    private IconAdListener listener;

    /**
     * Public and unchecked. Width, height and timeout are 0 when the builder leaves them unset.
     */
    public InterstitialAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            int width,
            int height,
            int timeout,
            IconAdListener listener) {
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
        // Releases but keeps the reference, so calling destroy() again calls release() again on
        // the same IconAd.
        if (loader != null)
            loader.release();

    }


    /**
     * 加载广告
     */
    public void load() {

        // An exception from the check or the load reaches the listener as an AdError.
        try {
            String networkType = DeviceInfo.getNetworkType();
            // The literal comes first, so a null result from getNetworkType does not throw here.
            if ("0".equals(networkType)) {
                listener.onAdError(new AdError(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }
            // Replaces any loader from an earlier load() without releasing it.
            loader = new IconAd();
            loader.load(contextRef, adUnitId, width, height,
                    timeout, listener);
        } catch (Exception ee) {
            // The null check covers a builder that never had setListener called.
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
        private int width;
        // 加载广告的高度
        private int height;
        // 加载广告的超时时间
        private int timeout;
        //广告回调
        private IconAdListener listener;

        /**
         * Wraps the context weakly; the built ad shares this reference.
         */
        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public InterstitialAd build() {
            return new InterstitialAd(contextRef,
                    adUnitId,
                    width, height,
                    timeout,
                    listener);
        }


        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public InterstitialAd.Builder setAppId(String appId) {
            // A non-empty app ID goes into static UserSession.channel; an empty or null one is
            // dropped.
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }

        /**
         * 广告容器的宽
         *
         * @param width 广告容器的宽
         */
        public InterstitialAd.Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public InterstitialAd.Builder setListener(IconAdListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 广告ID
         *
         * @param adUnitId 广告ID
         */
        public InterstitialAd.Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }


        /**
         * 广告超时时间
         *
         * @param timeout 广告超时时间
         */
        public InterstitialAd.Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }


        /**
         * 平台命名
         *
         * @param channel 平台命名
         */
        public InterstitialAd.Builder setChannel(String channel) {
            // A non-empty channel goes into static UserSession.appKey.
            if (!TextUtils.isEmpty(channel)) {
                UserSession.appKey = channel;
            }
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public InterstitialAd.Builder setSecret(String secret) {
            // Forwarded to UserSession.setUserId without checks.
            UserSession.setUserId(secret);
            return this;
        }


        /**
         * 广告容器的高
         *
         * @param height 广告容器的高
         */
        public InterstitialAd.Builder setHeight(int height) {
            this.height = height;
            return this;
        }
    }
}
