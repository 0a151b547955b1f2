/*
 * Loads and relays a video ad for one slot. init stores the slot settings, wraps the caller's
 * VideoAdListener through loadVideo, arms a timeout on the calling thread and posts requestVideo
 * to the main thread. requestVideo fetches the slot config and hands the ads, or a chosen
 * candidate channel, to the inherited dispatch methods. The wrapper sets the shared loaded flag on
 * error or first playback, and the timeout task checks that flag before reporting. Pause and
 * completion events send at most one play-end report per ad source at a time, and release cancels
 * both posted tasks.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ad.view.AdAdapter;
import app.ad.view.VideoAdView;
import app.net.AdConfigApi;
import app.net.ReportManager;
import app.ad.error.AdError;
import app.sdk.net.ResponseCallback;
import app.util.Logger;
import app.util.UrlBuilder;

import ad.callback.AdOpenListener;
import ad.callback.VideoAdListener;
import ad.callback2.AdLoadListener;
import ad.model.AdResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 视频广告
 */
public class VideoAd extends AdManager {

    /**
     * The wrapper built by loadVideo. requestVideo sends config failures through it, so loaded is
     * set before the caller hears of the error.
     */
    private VideoAdListener videoListener;
    /**
     * 一次请求广告的个数
     */
    public int adCount;

    /**
     * 是否自动播放
     */
    public boolean autoPlay;
    /**
     * Optional. When it is null, onVideoStart skips the open callback and reportVideoEnd sends
     * nothing.
     */
    private AdOpenListener openListener;

    // 记录上报视频广告播放完成
    private HashMap<String, Boolean> reportedFlags;

    /**
     * 上报视频广告播放完成
     */
    private void reportVideoEnd() {
        // Without an open listener no play-end report is sent at all, and a failed report can only
        // surface through this listener.
        if (openListener == null) {
            return;
        }

        if (reportedFlags == null) {
            reportedFlags = new HashMap<>();
        }
        // The first time a source is seen it is recorded as not yet reported. Without this,
        // Map.get returns null and unboxing it on the next check would throw.
        if (reportedFlags.get(adSource) == null) {
            reportedFlags.put(adSource, false);
        }
        // Marking the source true before the request is sent means a second event, such as pause
        // followed by completion, sends nothing while the first report is in flight.
        if (!reportedFlags.get(adSource)) {
            reportedFlags.put(adSource, true);
            // 上报播放完成
            ReportManager.getInstance().reportVideoEnd(slotId, adSource, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    // Clearing the entry on either outcome lets a later pause or completion for
                    // the same source report again.
                    if (reportedFlags != null) {
                        reportedFlags.remove(adSource);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (reportedFlags != null) {
                        reportedFlags.remove(adSource);
                    }

                    if (openListener != null) {
                        // A failed report reaches the open listener as an AdError carrying the
                        // exception message.
                        openListener.onAdError(new AdError(e.getMessage()));
                    }
                }
            });
        }
    }

    // 注册视频广告回调
    private void loadVideo(VideoAdListener listener) {
        // Each callback forwards to the caller's listener only when one was given. onAdError and
        // onVideoStart first set loaded, so a pending timeout task sees the ad as settled and does
        // not also report a timeout.
        videoListener = new VideoAdListener() {

            @Override
            public void onAdError(AdError adError) {
                loaded = true;
                if (listener == null) {
                    return;
                }
                listener.onAdError(adError);
                Logger.d("YdSDK-Video", "onAdFailed: " + adError);
            }

            @Override
            public void onVideoStart() {
                if (openListener != null) {
                    // The open listener receives the string UrlBuilder builds from adSource and an
                    // empty second argument, and it is called before the caller's listener.
                    openListener.onAdOpen(UrlBuilder.build(adSource, ""));
                }
                loaded = true;
                if (listener == null) {
                    return;
                }
                listener.onVideoStart();
                Logger.d("YdSDK-Video", "onVideoPrepared");
            }

            @Override
            public void onVideoPause() {
                // Pause also goes through reportVideoEnd. The flag map keeps this to one report
                // per source while the request is running.
                reportVideoEnd();
                if (listener == null) {
                    return;
                }
                listener.onVideoPause();
                Logger.d("YdSDK-Video", "onVideoReward");
            }

            @Override
            public void onVideoResume() {
                if (listener == null) {
                    return;
                }
                listener.onVideoResume();
                Logger.d("YdSDK-Video", "onSkipVideo");
            }

            @Override
            public void onAdClick(String url) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(url);
                Logger.d("YdSDK-Video", "onAdClick");
            }

            @Override
            public void onAdClose() {
                if (listener == null) {
                    return;
                }
                listener.onAdClose();
                Logger.d("YdSDK-Video", "onAdClose");
            }

            @Override
            public void onAdShow() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                Logger.d("YdSDK-Video", "onAdShow");
            }

            @Override
            public void onVideoCompleted() {
                reportVideoEnd();
                if (listener == null) {
                    return;
                }
                Logger.d("YdSDK-Video", "onVideoCompleted");
                listener.onVideoCompleted();
            }
        };
        // putAd receives the wrapper under this slot and the "_video" tag, the same tag
        // requestVideo passes to the dispatch calls.
        putAd(slotId, "_video", videoListener);
    }

    /**
     * 请求视频广告
     */
    private void requestVideo() {
        // 请求配置
        AdConfigApi.getInstance().requestConfig(slotId, 0, 0, adCount, new AdLoadListener() {
            @Override
            public void onAdLoaded(AdResponse adResponse) {
                // A null response falls through without any callback. loaded then stays false, so
                // the timeout task reports the error.
                if (adResponse != null) {
                    // adSource takes the response's errorMessage field. reportVideoEnd and the
                    // open callback key on this value.
                    adSource = adResponse.errorMessage;
                    // A non-empty ads list wins. Otherwise the one channel that pickChannel
                    // chooses from the candidates is dispatched, and with neither list the request
                    // falls back to requestSelfAd.
                    if (adResponse.ads != null && adResponse.ads.size() > 0) {
                        requestAd("_video", adResponse.ads);
                        return;
                    }
                    if (adResponse.candidates != null && adResponse.candidates.size() > 0) {
                        dispatchAd(pickChannel(adResponse.candidates), "_video");
                    } else {
                        requestSelfAd("_video");
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                loaded = true;
                if (videoListener == null) {
                    return;
                }
                videoListener.onAdError(new AdError(error));
            }
        });
    }

    private Handler timeoutHandler;
    private Runnable timeoutTask;

    /**
     * Drops both the pending timeout and the config request that has not yet run. Nulling the
     * handlers and tasks makes a repeat call do nothing.
     */
    private void cancelAll() {
        cancelTimeout();
        if (pendingTask != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(pendingTask);
                mainHandler = null;
            }
            pendingTask = null;
        }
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

    @Override
    public void release() {
        super.release();
        cancelAll();
    }

    /**
     * True only when the current adapter is a VideoAdView whose isCompleted reports true. It is
     * false before any adapter exists.
     */
    public boolean isVideoReady() {
        AdAdapter adapter = currentAdapter;
        if (adapter != null && adapter instanceof VideoAdView) {
            return ((VideoAdView) adapter).isCompleted();
        }
        return false;
    }

    public void init(WeakReference<Context> contextWeakReference, String slotId, int adCount, boolean autoPlay, int timeout, final VideoAdListener listener, AdOpenListener openListener) {
        contextRef = contextWeakReference;
        this.slotId = slotId;
        this.openListener = openListener;
        this.autoPlay = autoPlay;
        // A count of zero or less becomes 1, so the config request always asks for at least one
        // ad.
        if (adCount > 0) {
            this.adCount = adCount;
        } else {
            this.adCount = 1;
        }

        // Timeouts under 3 seconds become 5: timeout 2 gives 5000 ms, and timeout 3 gives 3000 ms.
        if (timeout < 3) {
            timeout = 5;
        }
        timeoutMillis = timeout * 1000;
        loadVideo(listener);

        // Runs after loadVideo but before any new task is posted. Tasks left by an earlier init on
        // this object are removed, and only the ones posted below remain.
        cancelAll();

        // 设置超时
        final int timeoutSeconds = timeout;
        // The no-argument Handler binds to the calling thread's Looper, so init must be called on
        // a thread that has one.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // On timeout, code 7423 goes straight to the caller's listener, bypassing the
                // wrapper, so loaded stays false. Any adapter that already exists is still
                // started.
                if (!loaded) {
                    if (listener != null) {
                        listener.onAdError(new AdError(7423, "拉取视频广告时间超时"));
                    }
                    Logger.d("YdSDK-Video", "已经超时：" + timeoutSeconds + "s");
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                } else {
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        // 在主线程请求广告配置
        mainHandler = new Handler(Looper.getMainLooper());
        // requestVideo is posted rather than called, so the config request runs on the main thread
        // after init has returned.
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // 请求视频广告
                requestVideo();
            }
        };
        mainHandler.post(pendingTask);
    }

    public void pause() {
        AdAdapter adapter = currentAdapter;
        if (adapter != null && adapter instanceof VideoAdView) {
            ((VideoAdView) adapter).onPlayStart();
        }
    }
}
