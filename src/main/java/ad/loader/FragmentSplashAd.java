/*
 * Shows a splash ad through SplashAd2 inside a RelativeLayout supplied by the caller, and reports
 * to a RewardAdListener. Builder gathers the settings and build() maps them into the private
 * constructor. load() validates them, makes the container visible, and then has a new SplashAd2
 * initialise with everything. destroy() drops the context and container and releases the loader,
 * which ends the object's use. Session setters on the builder write static UserSession fields as
 * soon as they are called, not at build().
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import ad.callback.RewardAdListener;
import ad.common.UserSession;
import ad.nativead.SplashAd2;
import app.ad.error.AdError;
import app.util.DeviceInfo;

import java.lang.ref.WeakReference;

public class FragmentSplashAd {


    /**
     * Set only when load() gets past its context and parameter checks; destroy() clears it.
     */
    private SplashAd2 loader;
    // 上下文
    private WeakReference<Context> contextRef;
    // 广告ID
    private String adUnitId;
    // 父容器
    private RelativeLayout container;
    private int skipThreshold;
    private int skipVisibility;
    private int countdown;
    /**
     * Optional. It is passed to initAd as is, so it may be null.
     */
    private View.OnClickListener clickListener;
    private RewardAdListener listener;
    //需要处理的控件
    private int[] viewIds;
    //需要处理的控件
    private int[] viewSizes;


    /**
     * Private and reached only through Builder.build(). The builder's delay, width and count are
     * SplashAd2's skip-button visibility, countdown seconds and skip threshold.
     */
    private FragmentSplashAd(
            WeakReference<Context> contextRef,
            String adUnitId,
            RelativeLayout parentContainer,
            int delay,
            int width,
            int count,
            View.OnClickListener clickListener,
            RewardAdListener listener, int[] viewIds, int[] viewSizes) {
        this.contextRef = contextRef;
        this.adUnitId = adUnitId;
        this.container = parentContainer;
        this.listener = listener;
        this.clickListener = clickListener;
        this.skipVisibility = delay;
        this.countdown = width;
        this.skipThreshold = count;
        this.viewIds = viewIds;
        this.viewSizes = viewSizes;
    }


    /**
     * 销毁广告
     */
    public void destroy() {
        // Nulled first. load() must not be called after destroy(), because load() dereferences
        // contextRef at once.
        contextRef = null;
        container = null;
        if (loader != null) {
            loader.release();
            // Nulling the field makes a second destroy() skip release().
            loader = null;
        }
    }


    /**
     * 加载广告
     */
    public void load() {
        // Requires a FragmentActivity context. A plain Activity or Application context shows a
        // toast and loads nothing, with no listener call.
        if (!(contextRef.get() instanceof FragmentActivity)) {
            Toast.makeText(contextRef.get(), "\u8bf7\u4f20\u5165\u6301\u6709FragmentActivity\u5f15\u7528\u7684Context", Toast.LENGTH_SHORT).show();
            return;
        }
        // All three are required. Because a null listener stops here, the later listener calls
        // need no null checks.
        if (TextUtils.isEmpty(adUnitId) || container == null || listener == null) {
            Toast.makeText(contextRef.get(), "\u53c2\u6570\u4e0d\u9f50\u5168", Toast.LENGTH_SHORT).show();
            return;
        }
        // Made visible before the network check, so it stays visible on the "0" path and when
        // loading fails.
        container.setVisibility(View.VISIBLE);
        try {
            String networkType = DeviceInfo.getNetworkType();
            if ("0".equals(networkType)) {
                listener.onAdError(new AdError(0, "\u65e0\u7f51\u7edc\u8fde\u63a5"));
                // Unlike the other loaders here, this path also fires onAdClose after the error,
                // so the caller's close handling runs without an ad ever showing.
                listener.onAdClose();
                return;
            }
            // An exception from creating or initialising the loader reaches the listener as an
            // AdError.
            loader = new SplashAd2();
            // viewIds and viewSizes are passed through unchecked. Either may be null, and their
            // lengths are not compared here.
            loader.initAd(contextRef, adUnitId,
                    container, skipVisibility,
                    countdown, skipThreshold, clickListener,
                    listener, viewIds, viewSizes);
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
        private RelativeLayout container;
        // 延时
        private int delay = 0;
        /**
         * -1 when setWidth is never called; this value becomes the countdown passed to SplashAd2.
         */
        private int width = -1;
        /**
         * 0 when setCount is never called; this value becomes the skip threshold.
         */
        private int count = 0;
        /**
         * Optional and may stay null.
         */
        private View.OnClickListener clickListener;
        //广告回调
        private RewardAdListener listener;
        //需要处理的控件
        private int[] viewIds;
        //需要处理的控件
        private int[] viewSizes;

        public Builder(Context context) {
            contextRef = new WeakReference<>(context);
        }

        public FragmentSplashAd build() {
            return new FragmentSplashAd(contextRef, adUnitId,
                    container, delay,
                    width, count,
                    clickListener, listener,
                    viewIds, viewSizes);
        }


        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // A non-empty app ID overwrites static UserSession.channel for every later load; an
            // empty or null one leaves it alone.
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
        public Builder setContainer(RelativeLayout container) {
            this.container = container;
            return this;
        }


        /**
         * 数量
         *
         * @param count 数量
         */
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }


        /**
         * 宽度
         *
         * @param width 宽度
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
         * 平台命名
         *
         * @param channel 平台命名
         */
        public Builder setChannel(String channel) {
            // Writes static UserSession.appKey only when the channel is non-empty.
            if (!TextUtils.isEmpty(channel)) {
                UserSession.appKey = channel;
            }
            return this;
        }


        /**
         * 需要处理的控件
         *
         * @param viewSizes 需要处理的控件
         */
        public Builder setViewSizes(int[] viewSizes) {
            // Keeps the same array instance, so the caller's later changes to it are seen by
            // load().
            this.viewSizes = viewSizes;
            return this;
        }


        /**
         * 点击监听
         *
         * @param clickListener 点击监听
         */
        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }


        /**
         * 需要处理的控件
         *
         * @param viewIds 需要处理的控件
         */
        public Builder setViewIds(int[] viewIds) {
            // Also kept by reference, not copied.
            this.viewIds = viewIds;
            return this;
        }


        /**
         * 延时
         *
         * @param delay 延时
         */
        public Builder setDelay(int delay) {
            // Stored as delay here and later passed on as skipVisibility.
            this.delay = delay;
            return this;
        }


        /**
         * 广告回调监听实现
         *
         * @param listener 广告回调
         */
        public Builder setListener(RewardAdListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public Builder setSecret(String secret) {
            // Passed to UserSession.setUserId with no check.
            UserSession.setUserId(secret);
            return this;
        }
    }


}
