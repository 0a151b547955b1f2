/*
 * Abstract base for splash-screen ad adapters that adds a countdown. show notifies the listener,
 * calls markReady and starts a timer. Each timer tick is forwarded to a main-looper handler, which
 * reports the remaining seconds and calls finishAd once the count passes zero. initialize must run
 * first: it sets the listener, container, skip view and starting count from the SplashAd in adRef
 * and the manager's cache. finishAd and stop both go through cancelTimers, which shares the
 * object's lock with the tick's handler access.
 */
package app.ad.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.SplashAdListener;
import ad.nativead.AdManager;
import ad.nativead.SplashAd;
import app.ad.error.AdError;
import app.util.Logger;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告适配器
 */
public abstract class ScreenAdView extends AdAdapter {

    public AdKeyValue adInfo;
    public View adView;
    public ViewGroup container;
    public boolean finished;
    public SplashAdListener listener;

    private Handler handler;
    /**
     * Seconds left before finishAd. It is 5 until initialize copies the ad's countdown, and it is
     * decremented once per tick on the main thread.
     */
    private int remainSeconds = 5;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    private void startCountdown() {
        // Cancelling first stops a repeated show from running two timers that would each decrement
        // remainSeconds.
        cancelTimers();
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                // The handler acts only on code 111, and cancelTimers removes pending messages
                // with this same code.
                msg.what = 111;
                // The handler is created lazily on the first tick, and again after cancelTimers()
                // has cleared it; both hold the lock, so it cannot be cleared between check and send.
                synchronized (ScreenAdView.this) {
                    if (handler == null) {
                        createHandler();
                    }
                    handler.sendMessage(msg);
                }
            }
        };
        // The first tick fires at once, then one fires every 1000 ms on the timer's thread.
        // remainSeconds is not reset here, so a restart resumes from its current value.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * Runs from finishAd on the main thread and from stop. Clearing handler makes any tick already
     * past the cancel build a fresh handler.
     */
    public synchronized void cancelTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (handler != null) {
            // Removing queued 111 messages keeps ticks that were already posted from decrementing
            // or finishing after cancellation.
            handler.removeMessages(111);
            handler = null;
        }
    }

    @SuppressLint("HandlerLeak")
    private void createHandler() {
        // The handler is bound to the main looper, so listener callbacks and finishAd run on the
        // UI thread whatever thread the timer uses.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    // With remainSeconds 5, ticks one to five report 5, 4, 3, 2 and 1. Tick six
                    // sees 0, reports nothing, drops the count to -1 and calls finishAd, about
                    // five seconds after show.
                    if (remainSeconds > 0) {
                        // A missing listener returns before the decrement, so the count stalls
                        // instead of reaching finishAd.
                        if (listener == null) {
                            return;
                        }
                        listener.onAdCountdown(remainSeconds);
                    }
                    remainSeconds--;
                    if (remainSeconds < 0) {
                        finishAd();
                    }
                }
            }
        };
    }

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate adCandidate) {
        super.initialize(context, adManager, adCandidate);
        // The cast requires an Activity context.
        activityRef = new WeakReference<>((Activity) context);
        ration = adCandidate;
        adCode = ((SplashAd) adRef.get()).slotId;
        slotId = ((SplashAd) adRef.get()).adSource;
        closeEnabled = ((SplashAd) adRef.get()).closeEnabled;
        container = ((SplashAd) adRef.get()).container;
        adView = ((SplashAd) adRef.get()).skipView;
        remainSeconds = ((SplashAd) adRef.get()).countdown;
        // The listener is looked up in the manager's cache by adCode with the "_screen" suffix,
        // and the cast throws if the cached object is not a SplashAdListener.
        listener = (SplashAdListener) adManager.getCachedAd(adCode, "_screen");
    }

    /**
     * 广告加载失败
     * 
     * @param error 错误信息
     */
    public abstract void onError(AdError error);

    /**
     * 广告就绪，展示广告
     */
    public void show() {
        // closeEnabled is set before the listener check, so it becomes true even when show returns
        // early without starting the countdown.
        closeEnabled = true;
        // 开始进行广告展示了
        if (listener == null) {
            return;
        }
        listener.onAdLoaded();
        markReady();
        startCountdown();
    }

    /**
     * 关闭广告
     */
    public void finishAd() {
        // 关闭倒数
        cancelTimers();

        // Timers are stopped even without a listener, and onAdPresent is skipped when finished is
        // already true.
        if (listener == null) {
            return;
        }
        if (!finished) {
            listener.onAdPresent();
        }
    }

    /**
     * 检查广告是否就绪
     * @return 是否就绪
     */
    public boolean checkReady() {
        if (listener == null) {
            Logger.e("回调监听未初始化");
            return false;
        }
        if (activityRef == null) {
            listener.onAdError(new AdError("未能获取到上下文"));
            return false;
        }
        // The first extras entry is read without a size check, so an empty list throws here.
        adInfo = ration.extras.get(0);
        // 判断父容器是否可见
        if (container == null) {
            return false;
        }
        // A null container fails without a callback; only a container that is not visible is
        // reported through onError with code 7424.
        if (container.getVisibility() == View.VISIBLE) {
            return true;
        }
        onError(new AdError(7424, "开屏容器不可见"));
        return false;
    }

    @Override
    public void stop() {
        super.stop();
        // Stopping also cancels the countdown, so no further ticks reach the listener or finishAd.
        cancelTimers();
    }

    /**
     * 上报点击事件
     * @param clickId 点击事件
     */
    public void reportClick(String clickId) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(clickId);
    }
}
