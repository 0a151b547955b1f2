/*
 * Loads native ads through NativeAdLoader and reports to a NativeAdLoadListener. Builder collects
 * size, count, timeout, auto-play and mute flags, and build() copies them. load() checks the
 * inputs in a fixed order before creating a new loader and handing everything over. destroy() and
 * pause() forward to the latest loader. Session setters on the builder change static UserSession
 * fields right away.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ad.callback.NativeAdLoadListener;
import ad.common.UserSession;
import ad.nativead.NativeAdLoader;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class NativeAd {


    /**
     * Assigned only when every check in load() passes.
     */
    private NativeAdLoader loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 广告数量
    private int count;
    // 加载广告的宽度
    private int width;
    // 加载广告的高度
    private int height;
    // 加载广告的超时时间
    private int timeout;
    //是否自动下载视频
    private boolean autoPlay;
    //广告回调
    private NativeAdLoadListener listener;
    //是否静音
    private boolean muted;


    /**
     * contextRef may be null here when the builder got a null context; load() then returns without
     * any callback.
     */
    public NativeAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            int width,
            int height,
            int count,
            int timeout,
            boolean autoPlay,
            boolean muted,
            NativeAdLoadListener listener) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.width = width;
        this.height = height;
        this.count = count;
        this.timeout = timeout;
        this.autoPlay = autoPlay;
        this.listener = listener;
        this.muted = muted;
    }


    /**
     * 销毁广告
     */
    public void destroy() {
        // Does nothing until a load() has created a loader.
        if (loader != null)
            loader.release();

    }


    /**
     * 加载广告
     */
    public void load() {
        // Checks run in this order. A missing context reference or listener returns with no
        // callback at all. Then a non-Activity context, an empty unit ID and a "0" network type
        // each report through onAdError and return.
        if (contextRef == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        // A cleared WeakReference yields null, which is not an Activity, so it takes this error
        // path too.
        if (!(contextRef.get() instanceof Activity)) {
            listener.onAdError(new AdError(0, "\u8bf7\u4f20\u5165\u6301\u6709Activity\u5f15\u7528\u7684Context"));
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdError(new AdError(0, "\u7f3a\u5c11key"));
            return;
        }
        // Called outside the try, so an exception from getNetworkType propagates to the caller
        // instead of reaching the listener.
        String networkType = DeviceInfo.getNetworkType();
        if ("0".equals(networkType)) {
            listener.onAdError(new AdError(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
            return;
        }
        // Only loader creation and loading are guarded; an exception there reaches the listener
        // as an AdError.
        try {
            loader = new NativeAdLoader();
            loader.load(contextRef, adUnitId, width,
                    height, count, timeout, autoPlay, muted, listener);
        } catch (Exception ee) {
            // No null check is needed, because load() already returned when listener was null.
            listener.onAdError(new AdError(ee.getMessage()));
        }
    }


    public void pause() {
        if (loader != null) {
            // The engine's only lifecycle call: AdManager.onResume() pauses the current adapter.
            loader.onResume();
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
        // 广告数量
        private int count;
        // 加载广告的宽度
        private int width;
        // 加载广告的高度
        private int height;
        // 加载广告的超时时间
        private int timeout;
        //是否自动下载视频
        private boolean autoPlay;
        //是否静音
        private boolean muted;
        //广告回调
        private NativeAdLoadListener listener;


        /**
         * A null context leaves contextRef null instead of wrapping null, which makes load()
         * return silently.
         */
        public Builder(Context context) {
            if (context == null) {
                return;
            }
            contextRef = new WeakReference<>(context);
        }

        /**
         * Unset count, size and timeout reach the loader as 0, and both flags as false.
         */
        public NativeAd build() {
            return new NativeAd(contextRef,
                    adUnitId,
                    width, height, count,
                    timeout, autoPlay, muted,
                    listener);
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

        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // Static UserSession.channel is overwritten only by a non-empty app ID.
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
        public Builder setWidth(int width) {
            this.width = width;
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
         * 是否自动下载视频
         *
         * @param autoPlay 是否自动下载视频
         */
        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * 广告超时时间
         *
         * @param timeout 广告超时时间
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public Builder setListener(NativeAdLoadListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 平台命名
         *
         * @param channel 平台命名
         */
        public Builder setChannel(String channel) {
            if (!TextUtils.isEmpty(channel)) {
                // Static UserSession.appKey is overwritten only by a non-empty channel.
                UserSession.appKey = channel;
            }
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public Builder setSecret(String secret) {
            // Any value, including null, goes to UserSession.setUserId.
            UserSession.setUserId(secret);
            return this;
        }


        /**
         * 广告数量
         *
         * @param count 广告数量
         */
        public Builder setCount(int count) {
            // No range check; the count goes to NativeAdLoader as given.
            this.count = count;
            return this;
        }

        /**
         * 设置是否静音
         *
         * @param muted 是否静音
         */
        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }
    }
}
