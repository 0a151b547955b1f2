/*
 * Loads template ads through TemplateSplashAd and reports to a NativeAdViewListener. Builder
 * collects width, height, count and interval, and build() copies them. load() creates a new
 * TemplateSplashAd on each call and passes the values in loadAds' own argument order. destroy()
 * releases the loader from the latest load. Session setters write static UserSession fields when
 * called.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;

import ad.callback.NativeAdViewListener;
import ad.common.UserSession;
import ad.nativead.TemplateSplashAd;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

/**
 * 自定义大小的广告接入方式
 */
public class TemplateAd {

    /**
     * Null until load(), so destroy() does nothing before then.
     */
    private TemplateSplashAd loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 加载广告的宽度
    private int width;
    // 加载广告的高度
    private int height;
    // 广告数量
    private int count;

    /**
     * Passed to loadAds unchanged; it is 0 when setInterval is never called.
     */
    private int interval;
    //广告回调
    private NativeAdViewListener listener;


    /**
     * Public and unchecked. The builder passes width, height, count and interval in this order.
     */
    public TemplateAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            int width,
            int height,
            int count,
            int interval,
            NativeAdViewListener listener) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.count = count;
        this.interval = interval;
        this.listener = listener;
    }


    /**
     * 销毁广告
     */
    public void destroy() {
        // Releases the loader without clearing the reference.
        if (loader != null)
            loader.release();

    }


    /**
     * 加载广告
     */
    public void load() {
        // A caught exception is printed and reaches the listener as an AdError. A null listener
        // on the "0" path ends up here.
        try {
            String networkType = DeviceInfo.getNetworkType();
            if ("0".equals(networkType)) {
                listener.onAdError(new AdError(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }
            loader = new TemplateSplashAd();
            // loadAds takes count before width and height, unlike this constructor. Swapping them
            // would pass a size as the count.
            loader.loadAds(contextRef,
                    adUnitId, count,
                    width, height,
                    interval, listener);
        } catch (Exception ee) {
            // Printed as well as reported, unlike the other loaders here, so the failure shows in
            // the log even with no listener.
            ee.printStackTrace();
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
        // 广告数量
        private int count;

        /**
         * Stays 0 unless setInterval is called.
         */
        private int interval;
        //广告回调
        private NativeAdViewListener listener;

        /**
         * Wraps the context weakly for the built ad.
         */
        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public TemplateAd build() {
            return new TemplateAd(contextRef, adUnitId,
                    width, height, count, interval, listener);
        }


        /**
         * 广告容器的宽
         *
         * @param width 广告容器的宽
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // A non-empty app ID goes to static UserSession.channel.
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }

        /**
         * 广告数量
         *
         * @param count 广告数量
         */
        public Builder setCount(int count) {
            // No range check; the count is passed to loadAds as given.
            this.count = count;
            return this;
        }


        /**
         * 广告ID
         *
         * @param adUnitId 广告ID
         */
        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }


        /**
         * 间隔
         *
         * @param interval 间隔
         */
        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }


        /**
         * 平台命名
         *
         * @param channel 平台命名
         */
        public Builder setChannel(String channel) {
            // A non-empty channel goes to static UserSession.appKey.
            if (!TextUtils.isEmpty(channel)) {
                UserSession.appKey = channel;
            }
            return this;
        }


        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public Builder setListener(NativeAdViewListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public Builder setSecret(String secret) {
            // Forwarded to UserSession.setUserId with no check.
            UserSession.setUserId(secret);
            return this;
        }


        /**
         * 广告容器的高
         *
         * @param height 广告容器的高
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }
    }


}
