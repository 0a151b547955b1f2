/*
 * Hosts one web-page ad in a WebView built from a Builder: loadAd starts a timeout and loads the
 * URL, and the page reports back through the JavaScript methods exposed as "YDJSApi". Every load
 * outcome (page error, HTTP error, timeout, empty URL, or a jump URL from the page) funnels into
 * onLoadResult, which stops the timer and reports ready or error. Listener callbacks are posted to
 * the main thread through postTask and tracked in pendingTasks, so that onDetachedFromWindow can
 * cancel those not yet run. Detaching also releases the builder and destroys the WebView, after
 * which no further callbacks are posted.
 */
package app.ad.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.yd.common.h5.YdH5Activity;

import app.ad.info.AdRequestInfo;
import app.ad.error.AdError;
import app.util.DeviceInfo;
import app.util.Logger;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 原生H5（SHJS）广告的WebView
 *
 */
public class AdWebView extends WebView {
    /**
     * Set to null on detach. postTask reads it only after getListener has returned non-null, which
     * cannot happen once the builder is released.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds posted runnables until they run, so that detach can remove the ones still queued.
     */
    private ArrayList<Runnable> pendingTasks;// 待处理的任务表
    private Builder builder;
    private CountDownTimer timer;// 超时计时器

    /**
     * Ensures onAdShow is posted at most once per instance.
     */
    private boolean shown = false;// 是否曝光过

    public AdWebView(Builder builder) {
        super(builder.getContext());
        this.builder = builder;
        // initSettings reads the builder's size and debug flag, so builder must be assigned before
        // this call.
        initSettings();// 设置WebView的属性，加载等
        setupClient();// WebView关于网页视图的一些设置
    }

    /**
     * 设置webview的响应事件、资源加载
     */
    private void setupClient() {
        setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.trace("YdSDK-JS");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.trace("YdSDK-JS");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Ends the load with code 102; onLoadResult also cancels the timeout, so the
                // timeout cannot report afterwards.
                if (request.isForMainFrame()) {// 只有页面本身加载失败才算广告失败
                    Logger.d("YdSDK-JS", "SHJS AD load onReceivedError,Tag: " + builder.getTag());
                    onLoadResult(null, new AdError(102, "SHJS AD load onReceivedError"));
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (request.isForMainFrame()) {// 只有页面本身的错误才算广告失败（图片、ico等子资源不算）
                    super.onReceivedHttpError(view, request, errorResponse);
                    Logger.d("YdSDK-JS", "SHJS AD load onReceivedHttpError,Tag: " + builder.getTag());
                    onLoadResult(null, new AdError(103, "SHJS AD load onReceivedHttpError"));
                }
            }

            @RequiresApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                // On API 21 and up, this overload answers sub-resource favicon requests with the
                // bundled asset, so the WebView does not fetch one from the network.
                if (!request.isForMainFrame() && request.getUrl().getPath().endsWith("/favicon.ico")) {// 使用空的ico
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        // If the asset cannot be opened, falling through to null lets the WebView
                        // fetch the icon normally.
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Older path: matches any URL containing the favicon path, case-insensitively,
                // including main-frame loads.
                if (url.toLowerCase().contains("/favicon.ico")) {// 使用空的ico
                    try {
                        return new WebResourceResponse("image/png", null,
                                new BufferedInputStream(view.getContext().getAssets().open("empty_favicon.ico")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.trace("YdSDK-JS");
                // Returning false lets the WebView load the navigation itself instead of handing
                // it to another app.
                return false;
            }

        });
    }

    /**
     * 在主线程执行一个UI操作
     *
     * @param task 执行体
     */
    private synchronized void postTask(final AdTask task) {
        // Without a listener the task is dropped entirely. After detach the builder is null, so
        // every later post becomes a no-op.
        if (getListener() == null) {// 是否有监听
            return;
        }
        if (pendingTasks == null) {// 无缓存，则创建
            pendingTasks = new ArrayList<Runnable>();
        }
        // The wrapper removes itself from pendingTasks after running, so the list holds only tasks
        // still waiting.
        Runnable command = new Runnable() {//执行回调方法
            @Override
            public void run() {
                task.run();
                // remove task
                if (pendingTasks != null) {
                    pendingTasks.remove(this);
                }
            }
        };
        pendingTasks.add(command);//缓存
        mainHandler.post(command);//执行回调方法
    }

    /**
     * 结束加载
     *
     * @param jumpUrl 成功时的响应地址
     * @param error   失败时的异常信息
     */
    private synchronized void onLoadResult(final String jumpUrl, final AdError error) {
        // Cancelling first stops a pending timeout from reporting a second result for the same
        // load.
        if (this.timer != null) {// 停止倒计时
            this.timer.cancel();
            this.timer = null;
        }
        postTask(new AdTask() {//通过jumpUrl判断是否响应，异常的跟着失败，正常的跟着成功
            @Override
            public void run() {
                // Success requires a non-empty jump URL containing "http"; anything else reports
                // the given error, including every path that passes null. Example: setJumpUrl("")
                // reports code 104.
                if (!TextUtils.isEmpty(jumpUrl) && jumpUrl.contains("http")) {
                    Logger.d("YdSDK-JS", "SHJS AD load Success,Tag: " + builder.getTag());
                    getListener().onAdReady(AdWebView.this);//成功
                } else {
                    Logger.d("YdSDK-JS", "SHJS AD load Fail,Tag: " + builder.getTag());
                    getListener().onAdError(error);//失败
                    // Tears the view down: cancels remaining tasks, releases the builder and
                    // destroys the WebView, so a failed view cannot be reused.
                    onDetachedFromWindow();
                }
            }
        });
    }

    /**
     * 获取监听
     */
    private synchronized AdListener getListener() {
        // Null once the builder has been released on detach.
        return builder != null && builder.getListener() != null ? builder.getListener() : null;
    }

    /**
     * 设置超时
     */
    private void setCountDownTimer(long timeout) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The one-second tick does nothing; only onFinish matters, and it fires after the full
        // timeout.
        timer = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Logger.d("YdSDK-JS", "SHJS AD load timeout,Tag: " + builder.getTag());
                // Code 100, reached only if no other result cancelled the timer first.
                onLoadResult(null, new AdError(100, "SHJS AD load timeout"));
            }
        }.start();
    }

    /**
     * 获取广告必要信息
     */
    @JavascriptInterface
    public String getAdInfo() {
        // Called from page JavaScript. The builder's posId is passed as the request's target, and
        // the result is the JSON-shaped string of AdRequestInfo.
        AdRequestInfo requestInfo = new AdRequestInfo(builder.getAppId(), builder.getPosId());
        return requestInfo.toString();
    }

    /**
     * Returns the WebView itself, which callers add to their layout.
     */
    public View getView() {
        return this;
    }

    /**
     * 设置WebView的属性
     */
    @SuppressLint("JavascriptInterface")
    public void initSettings() {
        // Builder sizes are in dp and converted to pixels; a size of 0 becomes WRAP_CONTENT.
        setLayoutParams(new ViewGroup.LayoutParams(builder.getWidth(), builder.getHeight()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && builder.isDebug()) {
            // Web contents debugging is a process-wide static setting, so enabling it here affects
            // every WebView in the app.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setBackgroundColor(Color.TRANSPARENT);
        setLayerType(View.LAYER_TYPE_NONE, null);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置文本编码
        webSettings.setSupportZoom(false); // 是否可以缩放
        webSettings.setDisplayZoomControls(false); //是否显示缩放按钮
        webSettings.setBuiltInZoomControls(false); // 设置内置的缩放控件
        webSettings.setDomStorageEnabled(true); //设置DOM存储
        webSettings.setDatabaseEnabled(true); //启用数据库存储
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        } else {
            webSettings.setLoadsImagesAutomatically(false);//不自动加载图片
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 兼容http与https
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes this object's @JavascriptInterface methods (getAdInfo, onClicked, onClosed,
        // setJumpUrl) to page scripts under this name.
        addJavascriptInterface(this, "YDJSApi");
    }

    public void loadAd() {
        String url = builder.getUrl();//获取H5（SHJS），传过来的动态拼接的URL
        if (!TextUtils.isEmpty(url)) {
            // The timer starts before loadUrl so that the timeout covers the whole page load. An
            // unset timeout falls back to 3000 ms in the builder.
            setCountDownTimer(builder.getTimeout());//设置超时
            loadUrl(url);
        } else {// 未设置url
            Logger.d("YdSDK-JS", "SHJS AD url is empty,Tag: " + builder.getTag());
            // 结束加载
            onLoadResult(null, new AdError(101, "SHJS AD url is empty"));
        }
    }

    /**
     * 点击回调
     *
     * @param url 跳转地址
     */
    @JavascriptInterface
    public void onClicked(final String url) {
        // JavaScript interface calls arrive off the main thread, so starting the activity and
        // calling the listener are posted to it.
        postTask(new AdTask() {
            @Override
            public void run() {
                Logger.d("YdSDK-JS", "SHJS AD onAdClicked,Tag: " + builder.getTag());
                if (!TextUtils.isEmpty(url)) {// 跳转的URL处理
                    Intent intent = new Intent(getContext(), YdH5Activity.class);
                    intent.putExtra("url", url);
                    // Needed because the view's context may be the application context, which
                    // cannot start an activity without a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
                getListener().onAdClicked(AdWebView.this);//回调
            }
        });
    }

    /**
     * 关闭回调
     */
    @JavascriptInterface
    public void onClosed() {
        //隐藏广告位置
        postTask(new AdTask() {
            @Override
            public void run() {
                Logger.d("YdSDK-JS", "SHJS AD onClosed,Tag: " + builder.getTag());
                getListener().onAdClosed(AdWebView.this);
                // If the view is attached, removing it from its parent detaches it from the
                // window, which runs onDetachedFromWindow and releases it.
                removeAllViews();
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(AdWebView.this);
                }
            }
        });
    }

    /**
     * 从windows中移除时
     */
    @Override
    public void onDetachedFromWindow() {
        Logger.d("YdSDK-JS", "SHJS AD Start DetachedFromWindow");
        // 移除时释放资源的动作，超时，待执行任务的清空
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pendingTasks != null) {
            // Removes queued callbacks before dropping the list, so listener calls never run after
            // the builder is released.
            for (Iterator<Runnable> iterator = pendingTasks.iterator(); iterator.hasNext(); ) {
                Runnable command = iterator.next();
                if (command != null && mainHandler != null) {
                    mainHandler.removeCallbacks(command);
                }
                iterator.remove();
            }
            pendingTasks = null;
        }
        // 移除 handler
        if (mainHandler != null) {
            mainHandler = null;
        }
        // 释放 builder
        if (builder != null) {
            builder.release();
            builder = null;
        }
        Logger.d("YdSDK-JS", "SHJS AD DetachedFromWindow is Finish");
        // destroy() comes after the cleanup above; after this the WebView must not be used again.
        destroy();
        super.onDetachedFromWindow();
    }

    /**
     * 曝光事件上报
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires on the first visibility change whatever the new visibility is, not only when the
        // view becomes visible.
        if (!shown) {
            shown = true;
            postTask(new AdTask() {

                @Override
                public void run() {
                    Logger.d("YdSDK-JS", "SHJS AD onAdShow,Tag: " + builder.getTag());
                    getListener().onAdShow(AdWebView.this);
                }
            });
        }
    }

    /**
     * 设置跳转地址
     */
    @JavascriptInterface
    public void setJumpUrl(String jumpUrl) {
        // The page reports its jump URL here. The 104 error is used only if the URL fails the
        // check in onLoadResult.
        Logger.d("YdSDK-JS", "SHJS AD load jumpUrl is Empty: " + TextUtils.isEmpty(jumpUrl) + ", Tag: " + builder.getTag());
        //生成对应的adView
        onLoadResult(jumpUrl, new AdError(104, "SHJS AD load jumpUrl is Empty"));
    }

    /**
     * 在主线程执行的任务
     */
    public interface AdTask {
        /**
         * Runs on the main thread through postTask.
         */
        void run();
    }

    /**
     * 对外的监听接口
     */
    public interface AdListener {
        void onAdClicked(AdWebView view);

        void onAdClosed(AdWebView view);

        /**
         * Reached with codes 100 (timeout), 101 (empty URL), 102 (page error), 103 (HTTP error)
         * and 104 (bad jump URL).
         */
        void onAdError(AdError error);

        void onAdReady(AdWebView view);

        void onAdShow(AdWebView view);
    }

    /**
     * 构建者模式
     */
    public static class Builder {
        private Context context;//上下文对象
        private String posId;//代码位id
        private String appId;//appid
        private String url;//动态拼接的URL
        private boolean debug;//调式模式

        /**
         * Zero or negative means the 3000 ms default applied in getTimeout.
         */
        private long timeout;// 超时时间

        private AdListener listener;//监听
        private String tag;// 日志用的tag
        private int width;// 视图宽度
        private int height;// 视图高度

        /**
         * The Context in which the AdWebView is running.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
        }

        /**
         * Set height and width of the AdWebView.
         */
        public Builder setSize(int height, int width) {
            // Argument order is height first, then width.
            this.height = height;
            this.width = width;
            return this;
        }

        /**
         * Set appId and posId of the AdWebView.
         */
        public Builder setAppAndPosId(String appId, String posId) {
            this.appId = appId;
            this.posId = posId;
            return this;
        }

        /**
         * 设置是否处于调试模式.
         */
        public Builder setDebug(boolean enabled) {
            this.debug = enabled;
            return this;
        }

        /**
         * 设置超时时间.
         *
         * @param timeout 超时时间
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * 设置监听
         *
         * @param listener 监听
         */
        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * SetTag of the AdWeiew.
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Set url of the AdWebView.
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Create AdWebview instance with the arguments supplied to this
         * Builder.
         */
        public AdWebView build() {
            // The AdWebView keeps this builder and reads it lazily, so setters called after build
            // still affect loadAd until release.
            return new AdWebView(this);
        }

        /**
         * 获取超时时间.
         */
        public long getTimeout() {
            if (timeout <= 0) {
                // Writes the default back into the field, so later calls return 3000 directly.
                timeout = 3000;
            }
            return timeout;
        }

        /**
         * 获取Context.
         */
        public Context getContext() {
            return context;
        }

        /**
         * 获取PosId.
         */
        public String getPosId() {
            return posId;
        }

        /**
         * 获取AppId.
         */
        public String getAppId() {
            return appId;
        }

        /**
         * 获取Listener.
         */
        public AdListener getListener() {
            return listener;
        }

        /**
         * 获取动态拼接的地址
         *
         * @return Url
         */
        public String getUrl() {
            return url;
        }

        /**
         * 获取当前日志标识.
         */
        public String getTag() {
            if (TextUtils.isEmpty(tag)) {
                // super.toString() here is Object's, giving the class name and hash code as a
                // per-builder default tag.
                tag = super.toString();
            }
            // The thread name is added on every call and is not stored in tag.
            return tag + ", CurrentThread Name: " + Thread.currentThread().getName();
        }

        /**
         * 获取视图宽度.
         */
        public int getWidth() {
            // A width of 0 means unset and yields WRAP_CONTENT rather than a zero-pixel view.
            return width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : DeviceInfo.dp2px(width);
        }

        /**
         * 获取视图高度.
         */
        public int getHeight() {
            return height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : DeviceInfo.dp2px(height);
        }

        /**
         * 获取是否处于调试模式.
         */
        public boolean isDebug() {
            return debug;
        }

        /**
         * 释放资源.
         */
        public void release() {
            // release context
            context = null;
            // release listener
            listener = null;
        }
    }
}
