/*
 * Drives an ad through InterstitialAdManager for a caller that forwards its Activity events.
 * show2() checks the context and inputs, then starts a load on a new manager. isReady(),
 * onKeyDown(), onResume() and destroy() delegate to the latest manager; before the first
 * successful show2() they return false or do nothing. The builder's session setters write static
 * UserSession fields as soon as they are called.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import ad.callback.InterstitialAdListener;
import ad.common.UserSession;
import ad.nativead.InterstitialAdManager;
import app.ad.error.AdError;

import java.lang.ref.WeakReference;

public class VideoAd {

    /**
     * Null until show2() passes its checks.
     */
    private InterstitialAdManager loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 接口响应超时时间
    private int timeout;
    // 轮询间隔
    private int pollInterval;
    //广告回调
    private InterstitialAdListener listener;

    /**
     * Public; no argument is checked until show2().
     */
    public VideoAd(WeakReference<Context> contextRef,
                    String adUnitId,
                    int timeout,
                    int pollInterval,
                    InterstitialAdListener listener) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.timeout = timeout;
        this.pollInterval = pollInterval;
        this.listener = listener;
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // Releases the manager but does not clear the reference.
        if (loader != null) {
            loader.release();
        }
    }


    /**
     * 判断广告是否就绪
     */
    public boolean isReady() {
        // False before any show2(), or when show2()'s checks failed before a manager was made.
        if (loader != null) {
            return loader.isReady();
        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false while no manager exists lets the caller's own key handling run.
        if (loader != null) {
            return loader.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 展示广告
     */
    public void show2() {
        // A cleared WeakReference yields null and fails this check as well.
        if (!(contextRef.get() instanceof Activity)) {
            Toast.makeText(contextRef.get(), "\u8bf7\u4f20\u5165\u6301\u6709Activity\u5f15\u7528\u7684Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both are required. With no listener there is nothing to report to, so a toast is the
        // only signal.
        if (TextUtils.isEmpty(adUnitId) || listener == null) {
            Toast.makeText(contextRef.get(), "\u53c2\u6570\u4e0d\u9f50\u5168", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new manager replaces any previous one on each call. An exception from loading reaches
        // the listener as an AdError.
        try {
            loader = new InterstitialAdManager();
            loader.load(contextRef, adUnitId, 0, 0, listener);
        } catch (Exception ee) {
            // listener is known to be non-null here because of the check above.
            listener.onAdError(new AdError(ee.getMessage()));
        }


    }


    /**
     * Does nothing until show2() has created a manager.
     */
    public void onResume() {
        if (loader != null) {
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
        // 接口响应超时时间
        private int timeout;
        // 轮询间隔
        private int pollInterval;
        //广告回调
        private InterstitialAdListener listener;

        /**
         * Wraps the context weakly; the built VideoAd shares this reference.
         */
        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public VideoAd build() {
            return new VideoAd(contextRef, adUnitId,
                    timeout, pollInterval, listener);
        }

        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // A non-empty value is stored into the static UserSession.channel.
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }

        /**
         * 轮询间隔
         *
         * @param pollInterval 轮询间隔
         */
        public Builder setPollInterval(int pollInterval) {
            // Stored without a range check.
            this.pollInterval = pollInterval;
            return this;
        }

        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public Builder setListener(InterstitialAdListener listener) {
            this.listener = listener;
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
         * 密钥
         *
         * @param secret 密钥
         */
        public Builder setSecret(String secret) {
            // Forwarded to UserSession.setUserId unchecked.
            UserSession.setUserId(secret);
            return this;
        }

        /**
         * 广告超时时间
         *
         * @param adTimeout 广告超时时间
         */
        public Builder setTimeout(int adTimeout) {
            // Stored as given, with no clamping here.
            this.timeout = adTimeout;
            return this;
        }
    }
}
