/*
 * Wraps a draw-video ad load behind a builder. Builder collects the context, unit ID, container,
 * size, timeout, count and listener, and build() copies them into a BannerAd. load() then hands
 * them to a new DrawVideoAd. The app ID, channel and secret setters do not reach the built object:
 * they write static UserSession state when they are called, so later code reading UserSession sees
 * them even if build() never runs. destroy() and pause() forward to the DrawVideoAd made by the
 * latest load() and do nothing before the first one.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import ad.callback.DrawVideoAdListener;
import ad.common.UserSession;
import ad.nativead.DrawVideoAd;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class BannerAd {


    /**
     * Created anew by each load() call, which overwrites the previous reference. It is null until
     * the first load(), so destroy() and pause() are no-ops before then.
     */
    private DrawVideoAd loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 父容器
    private ViewGroup container;
    // 加载广告的超时时间
    private int timeout;
    // 刷新时间
    private int refreshInterval;
    // 加载广告的宽度
    private float width;
    // 加载广告的高度
    private float height;
    //广告回调
    private DrawVideoAdListener listener;


    /**
     * Public, so a BannerAd can also be made without the builder. No argument is checked here.
     */
    public BannerAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            ViewGroup parentContainer,
            int refreshInterval,
            int timeout,
            float width,
            float height,
            DrawVideoAdListener listener) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.container = parentContainer;
        this.timeout = timeout;
        this.refreshInterval = refreshInterval;
        this.listener = listener;
        this.width = width;
        this.height = height;
    }


    /**
     * 销毁广告
     */
    public void destroy() {
        // Releases the current loader but keeps the reference; a later load() still replaces it
        // with a new one.
        if (loader != null)
            loader.release();

    }


    /**
     * 加载广告
     */
    public void load() {

        // The network check and the loader call share this try, so an exception from either reaches
        // the listener as an AdError.
        try {
            String networkType = DeviceInfo.getNetworkType();
            // The literal comes first, so a null network type does not throw and simply falls
            // through to loading.
            if ("0".equals(networkType)) {
                listener.onAdError(new AdError(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }

            loader = new DrawVideoAd();
            // DrawVideoAd.load takes (count, timeout): refreshInterval (1 to 5) is the number of
            // ads asked for.
            loader.load(contextRef, adUnitId, container, refreshInterval, timeout,
                    width, height, listener);
        } catch (Exception ee) {
            // ee.getMessage() can be null, in which case the AdError carries a null message.
            if (listener != null) listener.onAdError(new AdError(ee.getMessage()));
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
        // 父容器
        private ViewGroup container;
        // 刷新时间
        private int refreshInterval = 1;
        // 加载广告的宽度
        private float width;
        // 加载广告的高度
        private float height;
        // 加载广告的超时时间
        private int timeout;
        //广告回调
        private DrawVideoAdListener listener;

        /**
         * Wraps the context in a WeakReference at once, and the built ad shares that same
         * reference. Unset fields keep their defaults: refreshInterval 1, width, height and
         * timeout 0, container and listener null.
         */
        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public BannerAd build() {
            return new BannerAd(contextRef,
                    adUnitId, container,
                    refreshInterval, timeout,
                    width, height, listener);
        }


        /**
         * 刷新时间，限制在1到5之间
         *
         * @param refreshInterval 刷新时间
         */
        public Builder setRefreshInterval(int refreshInterval) {
            // Clamps into the range 1 to 5. For example, 7 becomes 5, 0 or -3 becomes 1, and 3
            // stays 3.
            if (refreshInterval > 5) {
                refreshInterval = 5;
            }
            if (refreshInterval < 1) {
                refreshInterval = 1;
            }
            this.refreshInterval = refreshInterval;
            return this;
        }

        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // An empty or null app ID is ignored and static UserSession.channel keeps its value. A
            // non-empty one is stored in channel.
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }

        /**
         * 父容器
         *
         * @param container 父容器
         */
        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public Builder setListener(DrawVideoAdListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 广告容器的宽
         *
         * @param width 广告容器的宽
         */
        public Builder setWidth(float width) {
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
         * 广告超时时间
         *
         * @param timeout 广告超时时间
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }


        /**
         * 平台命名
         *
         * @param channel 平台命名
         */
        public Builder setChannel(String channel) {
            // A non-empty channel is stored into static UserSession.appKey; an empty or null one
            // leaves appKey unchanged.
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
        public Builder setSecret(String secret) {
            // Unlike the other session setters, this passes the value to UserSession.setUserId
            // with no emptiness check.
            UserSession.setUserId(secret);
            return this;
        }


        /**
         * 广告容器的高
         *
         * @param height 广告容器的高
         */
        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }
    }
}
