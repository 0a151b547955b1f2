/*
 * Runs one native ad load. The request's size, count and playback flags are stored on the engine,
 * a wrapped listener is registered under the slot, a timeout is armed, and then, on the main
 * thread, AdConfigApi is asked for the slot's configuration. The wrapper and the timeout share the
 * inherited loaded flag, so whichever of success, error or timeout comes first decides whether
 * 7423 is reported. release cancels both posted tasks and drops the listener.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;

import ad.callback.NativeAdLoadListener;
import ad.callback2.AdLoadListener;
import ad.model.AdResponse;
import ad.model.NativeAdData;
import app.ad.error.AdError;
import app.net.AdConfigApi;

/**
 * Native (self-render) engine: asks the media config for the slot, then loads NativeAdData items
 * from the chosen network or the S2S native adapter; 7423 when nothing arrives in time.
 */
public class NativeAdLoader extends AdManager {
    public int width, height, count;
    public boolean autoPlay, muted;
    private NativeAdLoadListener listener;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public void load(WeakReference<Context> context, String slotId, int width, int height, int count, int timeout,
                     boolean autoPlay, boolean muted, final NativeAdLoadListener callback) {
        contextRef = context;
        this.slotId = slotId;
        this.width = width;
        this.height = height;
        // Count is clamped to at least one; for example 0 or -3 both become 1.
        this.count = count < 1 ? 1 : count;
        this.autoPlay = autoPlay;
        this.muted = muted;
        // Any timeout below 3 seconds, including 0 or a negative value, becomes 5, so
        // timeoutMillis is 5000. A timeout of 3 is kept and gives 3000.
        if (timeout < 3) {
            timeout = 5;
        }
        timeoutMillis = timeout * 1000;
        // Wraps the caller's listener so that a load or an error sets loaded before forwarding,
        // which keeps the timeout task from also reporting. onAdFailed and onAdClick forward
        // without touching loaded.
        listener = new NativeAdLoadListener() {
            @Override
            public void onAdsLoaded(List<NativeAdData> ads) {
                loaded = true;
                if (callback != null) callback.onAdsLoaded(ads);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage) {
                if (callback != null) callback.onAdFailed(errorCode, errorMessage);
            }

            @Override
            public void onAdClick(int index, String url) {
                if (callback != null) callback.onAdClick(index, url);
            }

            @Override
            public void onAdError(AdError error) {
                loaded = true;
                if (callback != null) callback.onAdError(error);
            }
        };
        // Stores the wrapper with the engine under this slot and the "_native" key.
        putAd(slotId, "_native", listener);

        // new Handler() binds to the calling thread's Looper, so load must be called on a thread
        // that has one.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Acts only if neither success nor error came first. currentAdapter.start() sets
                // the adapter's running flag, after which its late results are dropped.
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
                AdConfigApi.getInstance().requestConfig(NativeAdLoader.this.slotId, NativeAdLoader.this.width,
                        NativeAdLoader.this.height, NativeAdLoader.this.count, new AdLoadListener() {
                    @Override
                    public void onAdLoaded(AdResponse response) {
                        // adSource takes the response's errorMessage field; AdAdapter.initialize
                        // later copies it into the adapter's slotId.
                        adSource = response.errorMessage;
                        // The network path is taken only for candidates with no direct ads. For
                        // example, two candidates and an empty ads list dispatch the picked
                        // channel, while a non-empty ads list or no candidates fall back to
                        // loadNative.
                        if (response.candidates != null && response.candidates.size() > 0
                                && (response.ads == null || response.ads.size() == 0)) {
                            dispatchNative(pickChannel(response.candidates), listener);
                        } else {
                            loadNative(listener);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // A config failure goes through the wrapper, so loaded is set and the
                        // timeout stays quiet. If release already nulled the listener, nothing is
                        // reported.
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
        // Both pending runnables are removed, so neither the timeout nor the config request runs
        // after release.
        if (timeoutHandler != null) timeoutHandler.removeCallbacks(timeoutTask);
        if (mainHandler != null) mainHandler.removeCallbacks(pendingTask);
        listener = null;
    }
}
