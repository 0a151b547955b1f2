/*
 * Loads an icon ad for a slot and delivers its View through an IconAdListener. load sets the slot,
 * size and timeout, wraps the listener, clears earlier tasks, arms a timeout and posts an
 * IconLoadTask to the main looper. The fetch listeners report back through getListener and the
 * loaded flag. release also clears the wrapper, so callbacks that arrive later are dropped.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ad.callback.IconAdListener;
import app.ad.error.AdError;

import java.lang.ref.WeakReference;

public class IconAd extends AdManager {


    private Runnable timeoutTask;
    private Handler timeoutHandler;
    /**
     * Wrapper from bindListener; it is null before load and after release.
     */
    private IconAdListener listener;
    /**
     * Icon size, 128 when load gets 0; it is passed unchanged to the config request and the view
     * builder.
     */
    public int width, height;

    /**
     * Removes the timeout and any config request still queued on the main looper.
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

    private void bindListener(IconAdListener listener2) {
        listener = new IconAdListener() {
            @Override
            public void onIconLoaded(View icon) {
                loaded = true;
                if (icon == null) {
                    return;
                }
                if (listener2 == null) {
                    return;
                }
                listener2.onIconLoaded(icon);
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

        };

        // Registered through putAd under the slotId field and the "_icon" key, so load sets slotId
        // first.
        putAd(slotId, "_icon", listener);
    }

    public static void stopTimeout(IconAd we) {
        we.cancelTimeout();
    }

    public static IconAdListener getListener(IconAd we) {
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
        super.release();

        cancelTimers();
        // Cleared after the timers, so the fetch listeners' null checks drop anything that arrives
        // later.
        listener = null;
    }

    public void load(WeakReference<Context> context, String slotId, int width, int height, int timeout, IconAdListener listener) {
        contextRef = context;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        // Example: width 0 and height 64 give a 128 by 64 icon.
        if (width == 0) {
            this.width = 128;
        }
        if (height == 0) {
            this.height = 128;
        }
        // Example: a timeout of 2 becomes 5, so timeoutMillis is 5000.
        if (timeout < 3) {
            timeout = 5;
        }
        timeoutMillis = timeout * 1000;

        bindListener(listener);
        cancelTimers();

        // The no-argument Handler binds to the calling thread's Looper.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // listener here is load's parameter, so the timeout error reaches the caller
                // directly without setting loaded.
                if (!loaded) {
                    if (listener != null) {
                        listener.onAdError(new AdError(7423, "拉取icon广告时间超时"));
                    }
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                } else {
                    stopTimeout(IconAd.this);
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        mainHandler = new Handler(Looper.getMainLooper());
        pendingTask = new IconLoadTask(this, slotId, context);
        mainHandler.post(pendingTask);
    }

}
