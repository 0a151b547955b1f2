/*
 * Loads draw video ads for a slot and hands the caller each view wrapped with a small "AD" badge.
 * load stores the slot, size, count and timeout, wraps the caller's listener, cancels tasks left
 * by an earlier load, arms a timeout on the calling thread's Handler and posts a config request to
 * the main looper. The response goes to requestAd with the returned ads, to dispatchAd with a
 * picked candidate, or to requestSelfAd. The loaded flag, set by the wrapper and by onFailed,
 * tells the timeout whether to report error 7423 and start currentAdapter.
 */
package ad.nativead;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.callback.DrawVideoAdListener;
import ad.callback2.AdLoadListener;
import ad.model.AdCandidate;
import ad.model.AdResponse;
import app.net.AdConfigApi;
import app.util.DeviceInfo;
import app.ad.error.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DrawVideoAd extends AdManager {
    public ViewGroup container;
    private Runnable timeoutTask;
    private Handler timeoutHandler;
    /**
     * Wrapper from bindListener; the config callback reports failures through it.
     */
    private DrawVideoAdListener listener;
    /**
     * Number of ads asked for in the config request.
     */
    public int count;
    public float width;
    public float height;

    // 在广告视图右下角叠加"AD"标识
    private View addAdLabel(View view) {
        // The badge is 18dp square with a 5dp inset from the right and bottom, converted to pixels
        // through DeviceInfo.dp2px.
        RelativeLayout.LayoutParams dp = new RelativeLayout.LayoutParams(DeviceInfo.dp2px(18.0F), DeviceInfo.dp2px(18.0F));
        dp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        dp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dp.setMargins(0, 0, DeviceInfo.dp2px(5.0F), DeviceInfo.dp2px(5.0F));

        // Both new views are built from contextRef, so the context must still be reachable when
        // the ads arrive.
        TextView tv = new TextView(this.contextRef.get());
        tv.setLayoutParams(dp);
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        tv.setText("AD");
        tv.setTextColor(Color.parseColor("#33ffffff"));
        tv.setBackgroundColor(Color.parseColor("#114e4e4e"));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout fl = new FrameLayout(this.contextRef.get());
        fl.setLayoutParams(lp);
        // The ad view goes in first and the badge second, so the badge draws on top.
        fl.addView(view);
        fl.addView(tv);
        return fl;
    }

    /**
     * Removes the timeout and any config request still queued; a request that has already run
     * keeps going.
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

    private void bindListener(DrawVideoAdListener listener2) {
        // Every load or error sets loaded first so the timeout stops reporting; with a null caller
        // listener only the flag is set.
        listener = new DrawVideoAdListener() {
            @Override
            public void onAdsLoaded(List<View> ads) {
                loaded = true;
                if (listener2 == null) {
                    return;
                }
                // Each view is wrapped in a new FrameLayout with a badge, so the caller receives
                // the wrappers in the original order, not the original views.
                ArrayList<View> adsLabel = new ArrayList<>();
                for (View a : ads) {
                    adsLabel.add(addAdLabel(a));
                }
                listener2.onAdsLoaded(adsLabel);
            }

            @Override
            public void onAdClick(String trackingUrl) {
                if (listener2 == null) {
                    return;
                }
                listener2.onAdClick(trackingUrl);
            }

            @Override
            public void onAdShow() {
                if (listener2 == null) {
                    return;
                }
                listener2.onAdShow();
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

        // Registered through putAd under the slotId field, which load sets before it calls this.
        putAd(slotId, "_draw_video", listener);
    }

    /**
     * Static access that clears the timeout; a repeated call does nothing.
     */
    public static void stopTimeout(DrawVideoAd we) {
        we.cancelTimeout();
    }

    public static DrawVideoAdListener getListener(DrawVideoAd we) {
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
        // Releases the base first, then drops the pending timeout and request.
        super.release();

        cancelTimers();
    }

    public void load(WeakReference<Context> context, String slotId, ViewGroup container, int count, int timeout, float width, float height, DrawVideoAdListener listener) {
        contextRef = context;
        this.slotId = slotId;
        this.container = container;
        this.width = width;
        this.height = height;
        // Example: a timeout of 2 becomes 5, which is 5000 ms; 3 or more is used as given, so 3
        // gives 3000 ms.
        if (timeout < 3) {
            timeout = 5;
        }
        this.count = count;
        timeoutMillis = timeout * 1000;

        bindListener(listener);
        cancelTimers();

        // The no-argument Handler binds to the calling thread's Looper.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // listener here is load's parameter, so the timeout error goes straight to the
                // caller and does not set loaded.
                if (!loaded) {
                    if (listener != null) {
                        listener.onAdError(new AdError(7423, "拉取Draw视频广告时间超时"));
                    }
                    // After the timeout is reported, currentAdapter from AdManager is started.
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                } else {
                    stopTimeout(DrawVideoAd.this);
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        mainHandler = new Handler(Looper.getMainLooper());
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Asks for count ads with a size of 0 by 0; this runs on the main looper.
                AdConfigApi.getInstance().requestConfig(slotId, 0, 0, count, new AdLoadListener() {
                    /**
                     * 广告配置加载成功
                     */
                    @Override
                    public void onAdLoaded(AdResponse adResponse) {
                        // A null response does nothing, which leaves the report to the timeout.
                        if (adResponse != null) {
                            // adSource takes the response's errorMessage field.
                            adSource = adResponse.errorMessage;
                            if (adResponse.ads != null && adResponse.ads.size() > 0) {
                                // The response carried ads, so they go to requestAd under the draw
                                // video key.
                                requestAd("_draw_video", adResponse.ads);
                            } else if (adResponse.candidates != null && adResponse.candidates.size() > 0) {
                                // No ads but candidates: pickChannel chooses one and dispatchAd
                                // handles it.
                                dispatch(pickChannel(adResponse.candidates));
                            } else {
                                // Neither ads nor candidates, so requestSelfAd runs as the
                                // fallback.
                                requestSelfAd("_draw_video");
                            }
                        }

                    }

                    private void dispatch(AdCandidate c) {
                        dispatchAd(c, "_draw_video");
                    }

                    @Override
                    public void onFailed(String error) {
                        // Set before the report so the timeout does not add a second error.
                        loaded = true;
                        if (getListener(DrawVideoAd.this) == null) {
                            return;
                        }
                        getListener(DrawVideoAd.this).onAdError(new AdError(error));
                    }
                });
            }
        };

        mainHandler.post(pendingTask);
    }

}
