/*
 * Runs one splash load into the caller's container. A wrapped listener is registered under the
 * slot with the "_screen" key, a timeout of countdown seconds is armed, and a config request is
 * posted to the main thread. The config answer chooses the path: direct ads, else a picked network
 * candidate, else the server's own ad. The wrapper and the timeout share the inherited loaded
 * flag; release cancels both tasks and drops the listener, container and skip view.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.SplashAdListener;
import ad.callback2.AdLoadListener;
import ad.model.AdResponse;
import app.ad.error.AdError;
import app.net.AdConfigApi;

import java.lang.ref.WeakReference;

/**
 * Splash ("screen") engine: asks the media config for the slot, then shows the server's own ad
 * through the S2S screen adapter or hands the slot to the chosen network, into the caller's
 * container. countdown is both the load timeout and the seconds the splash stays.
 */
public class SplashAd extends AdManager {
    /**
     * Read once inside load, so it must be set before load is called. For example 5 gives a 5000
     * ms timeout, and 0 lets the timeout run as soon as its handler reaches it.
     */
    public int countdown = 5;
    public ViewGroup container;
    public View skipView;
    private SplashAdListener listener;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public void load(WeakReference<Context> context, String slotId, ViewGroup container, View skipView, final SplashAdListener callback) {
        contextRef = context;
        this.slotId = slotId;
        this.container = container;
        this.skipView = skipView;
        // Unlike the native loader, no minimum is applied to this value.
        timeoutMillis = countdown * 1000;
        // Same wrapping as the native loader: load and error set loaded first, which silences the
        // timeout, while click, present and countdown only forward.
        listener = new SplashAdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                if (callback != null) callback.onAdLoaded();
            }

            @Override
            public void onAdClick(String url) {
                if (callback != null) callback.onAdClick(url);
            }

            @Override
            public void onAdPresent() {
                if (callback != null) callback.onAdPresent();
            }

            @Override
            public void onAdCountdown(int sec) {
                if (callback != null) callback.onAdCountdown(sec);
            }

            @Override
            public void onAdError(AdError error) {
                loaded = true;
                if (callback != null) callback.onAdError(error);
            }
        };
        putAd(slotId, "_screen", listener);

        // new Handler() binds to the calling thread's Looper, so load needs a thread that has one.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // On timeout the caller gets 7423, and the current adapter is marked running so
                // its late result is dropped.
                if (!loaded) {
                    if (callback != null) {
                        callback.onAdError(new AdError(7423, "timeout"));
                    }
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        mainHandler = new Handler(Looper.getMainLooper());
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // A splash asks for one ad with no size: width and height 0, count 1.
                AdConfigApi.getInstance().requestConfig(SplashAd.this.slotId, 0, 0, 1, new AdLoadListener() {
                    @Override
                    public void onAdLoaded(AdResponse response) {
                        adSource = response.errorMessage;
                        // Priority order: direct ads go to requestAd; otherwise candidates go
                        // through pickChannel; with neither, the self ad is requested.
                        if (response.ads != null && response.ads.size() > 0) {
                            requestAd("_screen", response.ads);
                        } else if (response.candidates != null && response.candidates.size() > 0) {
                            dispatchAd(pickChannel(response.candidates), "_screen");
                        } else {
                            requestSelfAd("_screen");
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // Goes through the wrapper so loaded is set; nothing is reported once
                        // release has nulled the listener.
                        if (listener != null) listener.onAdError(new AdError(error));
                    }
                });
            }
        };
        mainHandler.post(pendingTask);
    }

    @Override
    public void release() {
        super.release();
        // Cancels both pending tasks, so no timeout error and no config request follow a release.
        if (timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutTask);
        if (mainHandler != null) mainHandler.removeCallbacks(pendingTask);
        listener = null;
        container = null;
        skipView = null;
    }
}
