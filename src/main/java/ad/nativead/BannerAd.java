/*
 * Loads one banner ad for a slot and reports the outcome through a BannerAdListener. load records
 * the slot, size and timeout, wraps the caller's listener and cancels tasks left by an earlier
 * load. It then arms a timeout on the calling thread's Handler and posts a BannerLoadTask to the
 * main looper. That task's config request and the fetch listeners it creates report back through
 * getListener and the shared loaded flag. The timeout reads that flag to decide whether to report
 * error 7423 and start currentAdapter.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ad.callback.BannerAdListener;
import app.util.DeviceInfo;
import app.ad.error.AdError;

import java.lang.ref.WeakReference;

public class BannerAd extends AdManager {


    /**
     * Delayed check posted by load; it is null once cancelled.
     */
    private Runnable timeoutTask;
    /**
     * Handler the timeout was posted on; removeCallbacks has to go through this same Handler.
     */
    private Handler timeoutHandler;
    /**
     * Wrapper built by bindListener, not the caller's own listener; the fetch callbacks read it
     * through getListener.
     */
    private BannerAdListener listener;
    /**
     * Banner size; a zero passed to load is replaced by a default, and the load task truncates
     * both values to int.
     */
    public float width, height;

    /**
     * Cancels the timeout and any config request still queued on the main looper; a request that
     * has already run is not undone.
     */
    private void cancelTimers() {
        cancelTimeout();

        if (pendingTask != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(pendingTask);
                mainHandler = null;
            }
            pendingTask = null;
        }
    }

    /**
     * Wraps listener2 so that every load or error sets loaded before forwarding, which keeps the
     * timeout from reporting afterwards; with a null listener2 only the flag is set.
     */
    private void bindListener(BannerAdListener listener2) {
        listener = new BannerAdListener() {
            @Override
            public void onAdLoaded(View view) {
                loaded = true;
                if (listener2 == null) {
                    return;
                }
                listener2.onAdLoaded(view);
            }

            @Override
            public void onAdClose() {
                if (listener2 == null) {
                    return;
                }
                listener2.onAdClose();
            }

            @Override
            public void onAdClick(String url) {
                if (listener2 == null) {
                    return;
                }
                listener2.onAdClick(url);
            }

            @Override
            public void onAdError(AdError error) {
                loaded = true;
                if (listener2 == null) {
                    return;
                }
                listener2.onAdError(error);
            }
        } ;

        // Passes the wrapper to putAd under the slotId field and the "_banner" key, so load must
        // set slotId before it calls bindListener.
        putAd(slotId, "_banner", listener);
    }

    /**
     * Static access for the package's fetch classes; a repeated call does nothing because
     * cancelTimeout checks for null.
     */
    public static void stopTimeout(BannerAd we) {
        we.cancelTimeout();
    }

    /**
     * Returns the wrapper, which is null before the first load, so the fetch callbacks can report
     * through it.
     */
    public static BannerAdListener getListener(BannerAd we) {
        return we.listener;
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
            }
            timeoutTask = null;
        }
    }

    // 释放广告并取消计时任务
    @Override
    public void release() {
        // Runs super.release first, then drops pending timers so that no timeout or request fires
        // on a released ad.
        super.release();

        cancelTimers();
    }

    public void load(WeakReference<Context> context, String slotId, float width, float height, int timeout, BannerAdListener listener) {
        contextRef = context;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        // Example: a timeout of 1 becomes 3, so timeoutMillis is 3000; a timeout of 10 gives
        // 10000.
        if (timeout < 3) {
            timeout = 3;
        }
        timeoutMillis = timeout * 1000;

        bindListener(listener);
        // Drops the timeout, request and result left by an earlier load on this instance.
        cancelTimers();
        // Reset after cancelling, so the new timeout sees only the outcome of this load.
        loaded = false;

        // The no-argument Handler binds to the calling thread's Looper, so load must run on a
        // thread that has one.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Inside this Runnable, listener is load's parameter, so the timeout error goes
                // straight to the caller's listener and does not set loaded.
                if (!loaded) {
                    if (listener != null) {
                        listener.onAdError(new AdError(7423, "拉取Banner广告时间超时"));
                    }
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                } else {
                    // The load has already finished, so this only clears the timeout fields.
                    stopTimeout(BannerAd.this);
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        if (this.width == 0) {
            this.width = DeviceInfo.getScreenWidth();
        }
        // Defaults: a width of 0 takes the screen width, and a height of 0 takes width / 6.4, so
        // 1080 gives 168.75, which is sent as 168; both are set before BannerLoadTask reads them.
        if (this.height == 0) {
            this.height = this.width / 6.4F;
        }


        // The config request is posted to the main looper after the timeout is armed.
        mainHandler = new Handler(Looper.getMainLooper());
        pendingTask = new BannerLoadTask(this, slotId, context);
        mainHandler.post(pendingTask);
    }

}
