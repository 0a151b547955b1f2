/*
 * Loads and shows an interstitial for one slot. load records the context and size, registers a
 * wrapping listener under "_interstitial", arms a timeout on the caller's thread and posts a
 * config request to the main looper. If the response carries ads, they are rendered by
 * AdViewBuilder and shown in a FullScreenDialog. If it carries only candidates, they go through
 * pickChannel and dispatchAd; otherwise the self-served interstitial is requested. The shared
 * loaded flag is set when an error, a ready signal or a shown view arrives, and it decides whether
 * the timeout reports an error. isReady, onKeyDown and onPause reach the adapter only when it is
 * an InterstitialAdapter.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import ad.callback2.AdEventListener;
import ad.callback2.AdLoadListener;
import app.ui.countdown.FullScreenDialog;
import ad.launch.AdViewBuilder;
import ad.model.AdCandidate;
import ad.model.AdInfo;
import ad.model.AdResponse;
import app.ad.error.AdError;
import ad.callback.InterstitialAdListener;
import app.net.AdConfigApi;
import app.ad.view.InterstitialAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * @doc app内置插屏广告
 */
public class InterstitialAdManager extends AdManager {
    /**
     * Created in load with new Handler(), so it runs on the looper of whichever thread called
     * load, and that thread must have a Looper.
     */
    private Handler timeoutHandler;
    private Runnable timeoutTask;
    /**
     * The wrapper built in registerListener. Inner callbacks of the load task call this field, not
     * the caller's raw callback.
     */
    private InterstitialAdListener listener;
    public int width;
    public int height;

    public InterstitialAdManager() {

    }

    /**
     * Called before new tasks are scheduled, so a repeated load removes the earlier timeout and
     * any config task still queued.
     */
    private void cancelLoad() {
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
     * Wraps the caller's callback so that errors and ready signals set loaded even when the
     * callback is null. slotId must be set before this call, because putAd uses it as the key that
     * dispatchAd later looks up.
     */
    private void registerListener(InterstitialAdListener callback) {
        listener = new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (callback == null) {
                    return;
                }
                callback.onAdLoaded();
            }

            @Override
            public void onAdError(AdError adError) {
                // Set before the null check, so the timeout stops reporting even when the caller
                // gave no callback.
                loaded = true;
                if (callback == null) {
                    return;
                }
                callback.onAdError(adError);
            }

            @Override
            public void onAdClick(String adUrl) {
                if (callback == null) {
                    return;
                }
                callback.onAdClick(adUrl);
            }

            @Override
            public void onAdClosed() {
                if (callback == null) {
                    return;
                }
                callback.onAdClosed();
            }

            @Override
            public void onAdReady() {
                loaded = true;
                if (callback == null) {
                    return;
                }
                callback.onAdReady();
            }
        };
        putAd(slotId, "_interstitial", listener);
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

    /**
     * False whenever the current adapter is missing or is not an interstitial adapter, for example
     * while the config request is still pending.
     */
    public boolean isReady() {

        if (currentAdapter != null && currentAdapter instanceof InterstitialAdapter) {
            return ((InterstitialAdapter) currentAdapter).isReady();
        }
        return false;
    }

    /**
     * Returns false when no interstitial adapter handles the key, which leaves the key event to
     * the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (currentAdapter != null && currentAdapter instanceof InterstitialAdapter) {
            return ((InterstitialAdapter) currentAdapter).onKeyDown(keyCode, event);
        }

        return false;
    }

    // 加载广告，配置请求在主线程执行
    public void load(WeakReference<Context> contexts, final String slotId, int width, int height, InterstitialAdListener listener) {
        contextRef = contexts;
        this.slotId = slotId;
        // A non-positive width or height falls back to 300, so a call with 0 and 0 requests a 300
        // by 300 ad.
        if (width > 0) {
            this.width = width;
        } else {
            this.width = 300;
        }
        if (height > 0) {
            this.height = height;
        } else {
            this.height = 300;
        }
        // Replaces the base 5-second default, and is the delay passed to postDelayed below.
        this.timeoutMillis = 10 * 1000;
        registerListener(listener);

        cancelLoad();
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {

            @Override
            public void run() {
                // Here listener is the caller's raw callback, not the wrapper, so a timeout error
                // does not set loaded. The error fires only if nothing set loaded within 10
                // seconds, and only to a callback that was given.
                if (!loaded) {
                    if (listener != null) {
                        listener.onAdError(new AdError(7423, "拉取插屏广告时间超时"));
                    }
                    // After the timeout error, an adapter that already exists is still started.
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                } else {
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, this.timeoutMillis);

        // The config request always runs on the main looper, even when load was called from
        // another thread.
        mainHandler = new Handler(Looper.getMainLooper());
        pendingTask = new InterstitialLoadTask(this, slotId, contextRef);
        mainHandler.post(pendingTask);
    }

    public void onPause() {

        if (currentAdapter != null && currentAdapter instanceof InterstitialAdapter) {
            ((InterstitialAdapter) currentAdapter).onClose();
        }
    }

    /**
     * Captures the manager, slot id and context at the time of load, so the config request and the
     * views built from its response use the values of that call.
     */
    public class InterstitialLoadTask implements Runnable {
        private final InterstitialAdManager outer;
        private final WeakReference contextRef;
        private final String slotId;

        public InterstitialLoadTask(InterstitialAdManager outer, String slotId, WeakReference contextRef) {
            this.outer = outer;
            this.slotId = slotId;
            this.contextRef = contextRef;
        }

        @Override
        public void run() {
            AdConfigApi.getInstance().requestConfig(slotId, outer.width, outer.height, 1, new LoadCallback(this));
        }

        private class LoadCallback implements AdLoadListener {
            private final InterstitialLoadTask loadTask;

            public LoadCallback(InterstitialLoadTask loadTask) {
                this.loadTask = loadTask;
            }

            /**
             * Uses the "_interstitial" suffix so that dispatchAd finds the wrapper stored by
             * registerListener when it has to report that no channel is left.
             */
            private void dispatchCandidate(AdCandidate candidate) {
                loadTask.outer.dispatchAd(candidate, "_interstitial");
            }

            @Override
            public void onAdLoaded(AdResponse adResponse) {


                // A null response does nothing here, so loaded stays false and the timeout later
                // reports an error to the raw callback.
                if (adResponse != null) {

                    loadTask.outer.adSource = adResponse.errorMessage;

                    // Order of preference: ads in the response are rendered directly. Otherwise a
                    // channel is picked by weight from the candidates. Otherwise the self-served
                    // interstitial is requested.
                    if (adResponse.ads != null && adResponse.ads.size() > 0) {

                        loadTask.outer.materialLoader = new AdViewBuilder();
                        loadTask.outer.materialLoader.setup(loadTask.contextRef, loadTask.slotId, adResponse.ads, 2, loadTask.outer.width, loadTask.outer.height, new ShowCallback(this));
                    } else if (adResponse.candidates != null && adResponse.candidates.size() > 0) {
                        dispatchCandidate(loadTask.outer.pickChannel(adResponse.candidates));
                    } else {
                        loadTask.outer.requestSelfAd("_interstitial");
                    }

                }

            }

            @Override
            public void onFailed(String errorMsg) {
                // listener here is the wrapper field, so its onAdError sets loaded again and then
                // forwards to the caller's callback when one was given.
                loadTask.outer.loaded = true;
                if (listener == null) {
                    return;
                }
                listener.onAdError(new AdError(errorMsg));
            }

            private class ShowCallback implements AdEventListener {
                private final LoadCallback loadCallback;

                public ShowCallback(LoadCallback loadCallback) {
                    this.loadCallback = loadCallback;
                }

                @Override
                public void onAdDataLoaded(AdError error) {
                    // The error passes through the wrapper, which marks the load finished before
                    // it forwards the error.
                    if (listener == null) {
                        return;
                    }

                    listener.onAdError(error);
                }

                @Override
                public void onAdListLoaded(List<AdInfo> list) {
                }

                @Override
                public void onAdViewShown(View view) {
                    // Set before any check, so even a null view or a missing listener stops the
                    // timeout from reporting an error.
                    loadCallback.loadTask.outer.loaded = true;

                    if (listener == null) {
                        return;
                    }

                    if (view == null) {
                        listener.onAdError(new AdError("view is null"));
                    } else {
                        // An Android view can have only one parent, so the view is detached from
                        // its old parent before it is handed to the dialog.
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }

                        // The caller hears onAdLoaded before the dialog is shown. The dialog uses
                        // the context captured by the task, read through its weak reference.
                        listener.onAdLoaded();
                        (new FullScreenDialog((Context) loadTask.contextRef.get(), view)).show();
                    }

                }

                @Override
                public void onAdClick(String adUrl) {

                    // Clicks go through the wrapper, which forwards the URL unchanged and does not
                    // touch loaded.
                    if (listener == null) {
                        return;
                    }

                    listener.onAdClick(adUrl);
                }
            }
        }
    }
}
