/*
 * Shows a splash ad through ad.nativead.SplashAd in a ViewGroup supplied by the caller, with an
 * optional skip view and a SplashAdListener. Builder collects the settings, and build() calls the
 * private constructor. load() validates them, raises the timeout to at least 5 and makes the
 * container visible. It then creates the loader, sets its countdown and starts it. destroy() drops
 * the context and container and releases the loader, which ends the object's use. Session setters
 * write static UserSession fields immediately.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import ad.callback.SplashAdListener;
import ad.common.UserSession;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class SplashAd {


    /**
     * Fully qualified because this class is also named SplashAd. load() sets it and destroy()
     * clears it.
     */
    private ad.nativead.SplashAd loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 父容器
    private ViewGroup container;
    /**
     * Raised in place by load(), so the stored value is at least 5 after the first load.
     */
    private int timeout;
    private SplashAdListener listener;
    //跳开按钮
    private View skipView;

    /**
     * Private, so instances come only from Builder.build(). Nothing is validated until load().
     */
    private SplashAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            ViewGroup parentContainer,
            int timeout,
            View skipView,
            SplashAdListener listener) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.container = parentContainer;
        this.timeout = timeout;
        this.skipView = skipView;
        this.listener = listener;
    }


    /**
     * 销毁广告
     */
    public void destroy() {
        // load() reads contextRef immediately, so load() must not run after destroy().
        contextRef = null;
        container = null;
        if (loader != null){
            loader.release();
            loader = null;
        }
    }


    /**
     * 加载广告
     */
    public void load() {
        // A cleared WeakReference gives null and fails this check too.
        if (!(contextRef.get() instanceof Activity)) {
            Toast.makeText(contextRef.get(), "\u8bf7\u4f20\u5165\u6301\u6709Activity\u5f15\u7528\u7684Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // skipView is not required and may reach the loader as null.
        if (TextUtils.isEmpty(adUnitId) || container == null || listener == null) {
            Toast.makeText(contextRef.get(), "\u53c2\u6570\u4e0d\u9f50\u5168", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a timeout of 0 (the builder default) or 3 becomes 5, and 8 stays 8.
        if(timeout<5){
            timeout = 5;
        }
        // Shown before the network check, so it stays visible when that check or the load fails.
        container.setVisibility(View.VISIBLE);
        try {
            String networkType = DeviceInfo.getNetworkType();
            if ("0".equals(networkType)) {
                listener.onAdError(new AdError(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                return;
            }
            loader = new ad.nativead.SplashAd();
            // The timeout reaches the loader only through this field, not as a load argument. It
            // is set on the fresh instance before load() starts.
            loader.countdown = timeout;
            loader.load(contextRef,
                    adUnitId,
                    container,
                    skipView, listener);

        } catch (Exception ee) {
            listener.onAdError(new AdError(ee.getMessage()));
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
        // 广告超时时间
        private int timeout;
        //广告回调
        private SplashAdListener listener;
        //跳开按钮
        private View skipView;

        /**
         * The context is wrapped weakly, and the built SplashAd shares this reference.
         */
        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public SplashAd build() {
            return new SplashAd(contextRef,
                    adUnitId, container,
                    timeout, skipView, listener);
        }


        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // A non-empty app ID overwrites static UserSession.channel.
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
         * @param adTime 广告超时时间
         */
        public Builder setTimeout(int adTime) {
            // Any value is accepted here; load() raises values below 5.
            this.timeout = adTime;
            return this;
        }


        /**
         * 平台命名
         *
         * @param channel 平台命名
         */
        public Builder setChannel(String channel) {
            // A non-empty channel overwrites static UserSession.appKey.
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
        public Builder setListener(SplashAdListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 跳开按钮
         *
         * @param skipView 跳开按钮
         */
        public Builder setSkipView(View skipView) {
            // Optional; load() does not check it.
            this.skipView = skipView;
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public Builder setSecret(String secret) {
            // Passed unchecked to UserSession.setUserId.
            UserSession.setUserId(secret);
            return this;
        }
    }


}
