/*
 * Loads a batch of template native ad views for one slot and hands them to a NativeAdViewListener.
 * loadAds resets the state, arms a timeout on a Handler and requests config with the requested
 * size and count; the reply goes to a new AdBatchLoader. The loader first uses the response's ads,
 * then candidate channels and rollover items, and finally a fallback request. It adds each batch
 * to the shared views list until the count is met, then delivers the list through onAdsLoaded.
 * release clears the list and the listener, so late results are dropped.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import ad.callback.NativeAdViewListener;
import ad.callback2.AdLoadListener;
import ad.model.AdCandidate;
import ad.model.AdResponse;
import app.ad.error.AdError;
import app.net.AdConfigApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TemplateSplashAd extends AdManager {

    /**
     * The caller's listener; release nulls it, after which every forwarding method returns without
     * calling it.
     */
    private NativeAdViewListener listener;
    /**
     * Views collected across batches; each loadAds call replaces it with a new list, and release
     * nulls it.
     */
    private List<View> views;
    private Handler timeoutHandler;
    private Runnable timeoutTask;
    /**
     * Requested number of views; below 1, the loader uses the response's total instead.
     */
    public int adCount;
    public int adWidth;
    public int adHeight;
    public int adSpacing;

    /**
     * Removes the timeout only if it has not fired yet; the handler is nulled, so loadAds creates
     * a fresh one each time.
     */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
            }
            timeoutTask = null;
        }
    }

    public class AdBatchLoader implements NativeAdViewListener {
        /**
         * Set when the last-resort loadContentAd(null) request is made; after that, the next
         * result or error finishes the batch.
         */
        private boolean fallbackUsed = false;
        private int remaining;

        public AdBatchLoader(int count, AdResponse response) {
            // remaining starts at the requested count, or at the response total when count is
            // below 1; batches are collected from further sources until it is reached.
            remaining = count;
            if (count < 1) {
                remaining = response.getTotal();
            }

            if (response.ads != null && response.ads.size() > 0) {
                loadContentAd(AdBatchLoader.this, response.ads);
                return;
            } else {
                showAd(response.candidates != null && response.candidates.size() > 0 ? pickChannel(response.candidates) : null);
            }
        }

        /**
         * Sources are tried in this order: the given candidate, then a rollover item from
         * pollRollover, then, while views are still needed, the fallback request. With no item and
         * remaining at or below 0, nothing is requested.
         */
        private void showAd(AdCandidate item) {
            if (item == null) {
                item = pollRollover();
            }

            if (item != null) {
                dispatchContent(item, AdBatchLoader.this);
            } else if (remaining > 0) {
                fallbackUsed = true;
                loadContentAd(AdBatchLoader.this, null);
            }
        }

        @Override
        public void onAdLoaded(View adView) {
            if (getListener(TemplateSplashAd.this) == null) {
                return;
            }
            getListener(TemplateSplashAd.this).onAdLoaded(adView);
        }

        @Override
        public void onAdsLoaded(List<View> adViews) {
            loaded = true;
            if (adViews != null && adViews.size() > 0) {
                // Example: with count 3, a first batch of 2 leaves remaining at 1, so showAd(null)
                // tries the next source; a batch of 1 then brings it to 0, and all 3 views are
                // delivered.
                remaining -= adViews.size();
                if (getViews(TemplateSplashAd.this) != null) {
                    getViews(TemplateSplashAd.this).addAll(adViews);
                }
            }

            if (fallbackUsed || remaining <= 0) {
                // An empty collection is never delivered as a success.
                if (getListener(TemplateSplashAd.this) == null || getViews(TemplateSplashAd.this) == null || getViews(TemplateSplashAd.this).size() == 0) {
                    return;
                }
                getListener(TemplateSplashAd.this).onAdsLoaded(getViews(TemplateSplashAd.this));
            } else {
                showAd(null);
            }
        }

        @Override
        public void onAdError(AdError error) {
            loaded = true;
            // Before the fallback, an error just moves on to the next source; after it, any
            // collected views are delivered, and the error is passed on only when there are none.
            if (fallbackUsed) {
                if (getListener(TemplateSplashAd.this) == null) {
                    return;
                }
                if (getViews(TemplateSplashAd.this) != null && getViews(TemplateSplashAd.this).size() > 0) {
                    getListener(TemplateSplashAd.this).onAdsLoaded(getViews(TemplateSplashAd.this));
                } else {
                    getListener(TemplateSplashAd.this).onAdError(error);
                }
            } else {
                showAd(null);
            }

        }

        @Override
        public void onAdFailed(int errorCode, String errorMessage) {
            if (getListener(TemplateSplashAd.this) == null) {
                return;
            }
            getListener(TemplateSplashAd.this).onAdFailed(errorCode, errorMessage);
        }

        @Override
        public void onAdClick(int index, String url) {
            if (getListener(TemplateSplashAd.this) == null) {
                return;
            }
            getListener(TemplateSplashAd.this).onAdClick(index, url);
        }

        @Override
        public void onAdClose() {
            if (getListener(TemplateSplashAd.this) == null) {
                return;
            }
            getListener(TemplateSplashAd.this).onAdClose();
        }
    }

    public static void cancelTimeoutFor(TemplateSplashAd templateSplashAd) {
        templateSplashAd.cancelTimeout();
    }

    public static List<View> getViews(TemplateSplashAd templateSplashAd) {
        return templateSplashAd.views;
    }

    public static NativeAdViewListener getListener(TemplateSplashAd templateSplashAd) {
        return templateSplashAd.listener;
    }

    @Override
    public void release() {
        super.release();
        this.cancelTimeout();
        if (this.views != null) {
            this.views.clear();
            this.views = null;
        }

        this.listener = null;
    }

    public void loadAds(WeakReference<Context> context, String slotId, final int adCount, int adWidth, int adHeight, int adSpacing, final NativeAdViewListener callback) {
        listener = callback;
        contextRef = context;
        this.slotId = slotId;
        this.adCount = adCount;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adSpacing = adSpacing;
        this.views = new ArrayList();
        this.cancelTimeout();
        // Handler() binds to the calling thread's looper, so loadAds must run on a thread that has
        // a Looper.
        this.timeoutHandler = new Handler();
        this.timeoutTask = new Runnable() {
            @Override
            public void run() {
                // loaded is set by any batch result, batch error or config failure; if none has
                // arrived, the timeout is reported as error 7423 and currentAdapter, when present,
                // is started.
                if (loaded) {
                    cancelTimeoutFor(TemplateSplashAd.this);
                } else {
                    if (callback != null) {
                        callback.onAdError(new AdError(7423, "拉取模板广告时间超时"));
                    }
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                }
            }
        };
        this.timeoutHandler.postDelayed(this.timeoutTask, timeoutMillis);
        AdConfigApi.getInstance().requestConfig(this.slotId, this.adWidth, this.adHeight, adCount, new AdLoadListener() {

            @Override
            public void onAdLoaded(AdResponse result) {
                // A null response returns with no callback, so only the timeout then reports.
                if (result == null) {
                    return;
                }
                adSource = result.errorMessage;
                // The loader starts its work in its constructor; the instance itself is not kept.
                new AdBatchLoader(adCount, result);
            }

            @Override
            public void onFailed(String message) {
                // Marking the ad loaded keeps the timeout from sending a second error.
                loaded = true;
                if (callback == null) {
                    return;
                }
                callback.onAdError(new AdError(message));
            }
        });
    }
}
