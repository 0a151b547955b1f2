/*
 * Shows a splash ad inside a caller-supplied RelativeLayout, with a countdown skip button. initAd
 * stores the settings and wraps the caller's listener. It then builds the container and button,
 * starts a once-per-second countdown and posts a config request to the main thread. The config
 * reply becomes an ad view in one of three ways: through a template builder, through a picked
 * candidate channel, or as the base class's own ad. The wrapper listener marks the ad loaded and
 * adds the "AD" and ad-free overlays. When the countdown runs out, it reports a timeout error if
 * nothing has loaded and a close otherwise.
 */
package ad.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.common.h5.YdH5Activity;

import ad.callback.RewardAdListener;
import ad.callback2.AdEventListener;
import ad.callback2.AdLoadListener;
import ad.launch.AdViewBuilder;
import ad.model.AdCandidate;
import ad.model.AdInfo;
import ad.model.AdResponse;
import app.sdk.image.ImageCallback;
import app.ad.error.AdError;
import app.image.SdkVersionInfo;
import app.net.AdConfigApi;
import app.util.DeviceInfo;
import app.util.Logger;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAd2 extends AdManager {
    /**
     * Reattached to the skip button on every countdown refresh as well as in setupViews, so a
     * listener set after setup still takes effect at the next tick.
     */
    public View.OnClickListener skipClickListener;
    public TextView skipButton;
    /**
     * Created lazily on the main looper by the timer task; stopTimers drops its queued tick
     * messages (what == 111) and nulls it.
     */
    private Handler countdownHandler;
    /**
     * Wrapper built by requestAd around the caller's callback; the countdown and the config
     * callbacks report through it, not through the caller's callback directly.
     */
    private RewardAdListener adListener;
    private int skipVisibility;
    /**
     * RelativeLayout verbs applied to the skip button's layout params in setupViews; null or empty
     * means top-right.
     */
    private int[] skipRules;
    /**
     * Left, top, right and bottom margins in dp for the skip button, used only when exactly four
     * values are given.
     */
    private int[] skipMargins;
    private RelativeLayout rootLayout;
    /**
     * Seconds left; the countdown handler shows it and decrements it on each tick, and it drops
     * below skipThreshold before the countdown ends.
     */
    public int countdown;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    /**
     * Set first in release; updateSkipText, hideSkipButton, showSkipButton, startCountdown and
     * addAdOverlays return early once it is true.
     */
    public boolean destroyed = false;
    /**
     * Lowest countdown value still shown; the countdown ends on the first tick where countdown is
     * already below it.
     */
    private int skipThreshold;
    /**
     * Filled from the config response; when empty, no ad-free label is added and that label's
     * click does nothing.
     */
    private String clickUrl;
    /**
     * Full-size container made by setupViews; the ad view and its overlays go here, while the skip
     * button sits beside it in rootLayout.
     */
    public ViewGroup adContainer;

    /**
     * Builds a 20dp square "AD" marker for the bottom-right corner; addAdOverlays adds it after
     * the ad view, so it draws over the logo that wrapWithLogo puts in the same corner.
     */
    private View createAdLabel() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceInfo.dp2px(20), DeviceInfo.dp2px(20));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        TextView tv = new TextView(contextRef.get());
        tv.setLayoutParams(lp);
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        tv.setText("AD");
        tv.setTextColor(Color.parseColor("#33ffffff"));
        tv.setBackgroundColor(Color.parseColor("#114e4e4e"));
        return tv;
    }

    /**
     * Builds the bottom-left label, added only when clickUrl is set; a click opens clickUrl in the
     * H5 activity with the slot id under the "mid" extra.
     */
    private View createAdFreeLabel() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        TextView tv = new TextView(contextRef.get());
        tv.setLayoutParams(lp);
        int padH = DeviceInfo.dp2px(6);
        int padV = DeviceInfo.dp2px(4);
        tv.setPadding(padH, padV, padH, padV);
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);
        tv.setText("免广告");
        tv.setTextColor(Color.parseColor("#66ffffff"));
        tv.setBackgroundColor(Color.parseColor("#4d000000"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootLayout is null after release, so clicks on a released ad are ignored.
                if (TextUtils.isEmpty(SplashAd2.this.clickUrl) || SplashAd2.this.rootLayout == null) {
                    return;
                }
                Context context = SplashAd2.this.contextRef.get();
                // The context is held weakly and may already have been collected.
                if (context == null) {
                    return;
                }
                Bundle extras = new Bundle();
                extras.putString("mid", SplashAd2.this.slotId);
                YdH5Activity.launch(context, SplashAd2.this.clickUrl, YdH5Activity.FLAG_SPREAD, extras);
            }
        });
        return tv;
    }

    // Wraps the ad view and puts a logo image, loaded from the network, in its bottom-right corner
    private View wrapWithLogo(Context context, View adView) {
        RelativeLayout wrapper = new RelativeLayout(context);
        wrapper.addView(adView);
        final ImageView logo = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        logo.setLayoutParams(logoParams);
        // The image arrives asynchronously, so the wrapper is returned with an empty logo that
        // fills in later; on failure it stays empty.
        SdkVersionInfo.getInstance().loadBytes("http://static.adcdn.example/ad.png", new ImageCallback() {
            @Override
            public void onFailure(Exception error) {
            }

            @Override
            public void onSuccess(byte[] origBytes) {
                ByteArrayInputStream stream = new ByteArrayInputStream(origBytes);
                // decodeStream returns null for bytes it cannot decode, which leaves the ImageView
                // without a bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                logo.setImageBitmap(bitmap);
            }
        });
        wrapper.addView(logo);
        return wrapper;
    }

    /**
     * Stops the countdown and removes the queued ConfigRequest if it has not run yet; mainHandler
     * is nulled, so initAd must create a new one before posting again.
     */
    private void cancelCountdownAndRequest() {
        stopTimers();
        if (pendingTask != null) {
            // If mainHandler is already null, the task cannot be removed, but the reference is
            // still dropped.
            if (mainHandler != null) {
                mainHandler.removeCallbacks(pendingTask);
                mainHandler = null;
            }
            pendingTask = null;
        }
    }

    /**
     * Overlays are added only while the container still exists; with no clickUrl, only the AD
     * marker goes in.
     */
    private void addAdOverlays() {
        if (destroyed || adContainer == null) {
            return;
        }
        adContainer.addView(createAdLabel());
        if (!TextUtils.isEmpty(clickUrl)) {
            adContainer.addView(createAdFreeLabel());
        }
    }

    /**
     * Wraps callback so that loads, errors, clicks and closes also update this ad's state, then
     * registers the wrapper with putAd under the slot id and "_spread"; callback may be null, in
     * which case only the state updates run.
     */
    private void requestAd(final RewardAdListener callback) {
        this.adListener = new RewardAdListener() {
            @Override
            public void onAdLoaded() {
                // Overlays go in before the caller hears of the load, so they are in place when
                // the caller shows the container.
                SplashAd2.this.addAdOverlays();
                loaded = true;
                if (callback == null) {
                    return;
                } else {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onAdError(AdError error) {
                // On error the skip button is made visible and the countdown stopped, so the user
                // can leave without waiting.
                if (skipButton != null) {
                    skipButton.setVisibility(View.VISIBLE);
                }
                loaded = true;
                stopTimers();
                if (callback == null) {
                    return;
                } else {
                    callback.onAdError(error);
                    // This is the wrapper's own onAdClose, so the caller receives onAdError
                    // followed by onAdClose.
                    onAdClose();
                }
            }

            @Override
            public void onAdClick(String url) {
                if (callback == null) {
                    return;
                } else {
                    Logger.d("YdSDK-Spread", "adViewAdInterface onAdClick");
                    callback.onAdClick(url);
                }
            }

            @Override
            public void onAdClose() {
                if (callback == null) {
                    Logger.d("YdSDK-Spread", "adViewAdInterface is null");
                } else {
                    Logger.d("YdSDK-Spread", "adViewAdInterface onAdClose");
                    callback.onAdClose();
                }
            }
        };
        putAd(this.slotId, "_spread", this.adListener);
    }

    /**
     * Posted to mainHandler by initAd, so the config request starts only after initAd returns.
     * cancelCountdownAndRequest can remove it before it runs.
     */
    private class ConfigRequest implements Runnable {
        private final SplashAd2 ad;
        private final String slotId;
        private final WeakReference contextRef;

        public ConfigRequest(SplashAd2 ad, String slotId, WeakReference contextRef) {
            this.ad = ad;
            this.slotId = slotId;
            this.contextRef = contextRef;
        }

        @Override
        public void run() {
            // Requests config with width and height 0 and a count of 1, in the same argument order
            // TemplateSplashAd uses with real sizes.
            AdConfigApi.getInstance().requestConfig(this.slotId, 0, 0, 1, new ConfigCallback(this));
        }
    }

    private class ConfigCallback implements AdLoadListener {
        private final ConfigRequest request;

        public ConfigCallback(ConfigRequest request) {
            this.request = request;
        }

        private void showAds(AdCandidate item) {
            request.ad.dispatchAd(item, "_spread");
        }

        @Override
        public void onAdLoaded(AdResponse result) {
            // A null response returns without any callback, so only the countdown's timeout will
            // report the failure.
            if (result == null) {
                return;
            }
            request.ad.clickUrl = result.getRequestId();
            request.ad.adSource = result.errorMessage;
            // A non-empty ads list goes to the template builder; otherwise a non-empty candidate
            // list goes to pickChannel and dispatchAd; otherwise the base class's own ad is
            // requested.
            if (result.ads != null && result.ads.size() > 0) {
                request.ad.materialLoader = new AdViewBuilder();
                request.ad.materialLoader.setup(request.contextRef, request.slotId, result.ads, 7, 0, 0, new TemplateAdCallback(ConfigCallback.this));
                return;
            }

            if (result.candidates != null && result.candidates.size() > 0) {
                showAds(request.ad.pickChannel(result.candidates));
            } else {
                request.ad.requestSelfAd("_spread");
            }
        }

        @Override
        public void onFailed(String reason) {
            // Failures go through the wrapper listener, which shows the skip button and stops the
            // countdown before passing the error and a close to the caller.
            if (request.ad.getListener(request.ad) == null) {
                return;
            } else {
                request.ad.getListener(request.ad).onAdError(new AdError(reason));
                Logger.error("YdSDK-Spread", "requestConfig, error: " + reason);
            }
        }
    }

    /**
     * Static nested class, so it reaches the ad only through configCallback.request.ad and the
     * static accessors getListener and wrapView.
     */
    private static class TemplateAdCallback implements AdEventListener {
        private final ConfigCallback configCallback;

        public TemplateAdCallback(ConfigCallback configCallback) {
            this.configCallback = configCallback;
        }

        //总体来说调用了AdListener~~~
        @Override
        public void onAdClick(String url) {
            if (configCallback.request.ad.getListener(configCallback.request.ad) == null) {
                return;
            } else {
                configCallback.request.ad.getListener(configCallback.request.ad).onAdClick(url);
            }
        }

        @Override
        public void onAdDataLoaded(AdError error) {
            // A build failure reported here is passed on as an ad error through the wrapper.
            if (configCallback.request.ad.getListener(configCallback.request.ad) == null) {
                return;
            } else {
                configCallback.request.ad.getListener(configCallback.request.ad).onAdError(error);
            }
        }

        @Override
        public void onAdViewShown(View adView) {
            if (configCallback.request.ad.getListener(configCallback.request.ad) == null) {
                return;
            }
            // The container is cleared before the wrapped view is added, so any earlier view is
            // replaced; after release adContainer is null and only the load is reported.
            if (configCallback.request.ad.adContainer != null) {
                configCallback.request.ad.adContainer.removeAllViews();
                if (adView != null) {
                    View wrapped = configCallback.request.ad.wrapView(configCallback.request.ad, (Context) configCallback.request.contextRef.get(), adView);
                    configCallback.request.ad.adContainer.addView(wrapped);
                }
            }
            // Reported even when no view was added; the wrapper then adds overlays only if the
            // container still exists.
            configCallback.request.ad.getListener(configCallback.request.ad).onAdLoaded();
        }

        @Override
        public void onAdListLoaded(List<AdInfo> list) {
        }
    }

    /**
     * Builds a red "Ns " followed by a white "| Skip", using the Chinese skip word when the device
     * language is zh-CN; for seconds 3 that is "3s | Skip". Does nothing after release or before
     * setupViews.
     */
    private void updateSkipText(int seconds) {
        if(destroyed) {
            return;
        } else if(skipButton == null) {
            return;
        }else if(skipClickListener != null) {
            this.skipButton.setOnClickListener(skipClickListener);
        }

        CharSequence text;
        if("zh-CN".equals(DeviceInfo.getLanguage())) {
            text = Html.fromHtml(String.format("<font color='#df112a'>%s</font><font color='#ffffff'>| 跳过</font>", seconds + "s "));
        } else {
            text = Html.fromHtml(String.format("<font color='#df112a'>%s</font><font color='#ffffff'>| Skip</font>", seconds + "s "));
        }

        skipButton.setText(text);
    }

    /**
     * These static accessors let the anonymous handler and the nested callbacks reach private
     * members.
     */
    public static void refreshCountdown(SplashAd2 splashAd2, int seconds) {
        splashAd2.updateSkipText(seconds);
    }

    public static RewardAdListener getListener(SplashAd2 splashAd2) {
        return splashAd2.adListener;
    }

    public static View wrapView(SplashAd2 splashAd2, Context context, View adView) {
        return splashAd2.wrapWithLogo(context, adView);
    }

    /**
     * Each of the three may be null; each is cancelled and nulled, so the next startCountdown
     * builds a fresh timer, task and handler.
     */
    public void stopTimers() {
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if(countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if(countdownHandler != null) {
            countdownHandler.removeMessages(111);
            countdownHandler = null;
        }

    }

    /**
     * Timers are stopped even after release, so no further tick can reach the listener.
     */
    public void hideSkipButton() {
        stopTimers();
        if(destroyed) {
            return;
        } else if(skipButton != null) {
            skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * Timer ticks run on a background thread and only send message 111; the main-looper handler is
     * what touches the views and the listener.
     */
    @SuppressLint("HandlerLeak")
    public void startCountdown(long delay) {
        if(destroyed) {
            return;
        }
        // An existing task or timer is reused, so calling this while a countdown runs, as
        // showSkipButton may, does not start a second one.
        if(countdownTask == null) {
            // Posts a tick (message 111) to the main thread once per second
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    message.what = 111;
                    if(countdownHandler == null) {
                        countdownHandler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                if(msg.what == 111) {
                                    // Example with countdown 5 and skipThreshold 0: ticks show 5,
                                    // 4, 3, 2, 1 and 0; on the seventh tick countdown is -1,
                                    // nothing is shown and the countdown ends, which with initAd's
                                    // 1500 ms delay falls at 7.5 s.
                                    if(countdown >= SplashAd2.this.skipThreshold) {
                                        refreshCountdown(SplashAd2.this, countdown);
                                    }

                                    // The comparison uses the value before the decrement;
                                    // stopTimers removes any further ticks.
                                    if(countdown-- < SplashAd2.this.skipThreshold) {
                                        stopTimers();
                                        if(adListener == null) {
                                            return;
                                        }

                                        RewardAdListener adListener = SplashAd2.this.adListener;
                                        // loaded is set by the wrapper's onAdLoaded and onAdError;
                                        // if neither has run, the timeout is reported as error
                                        // 7423 and currentAdapter, when present, is started.
                                        if(!loaded) {
                                            adListener.onAdError(new AdError(7423, "拉取广告时间超时"));
                                            if(currentAdapter != null) {
                                                currentAdapter.start();
                                            }
                                        } else {
                                            // When the ad has loaded, the end of the countdown is
                                            // reported as a close.
                                            adListener.onAdClose();
                                        }
                                    }
                                }

                            }
                        };
                    }

                    countdownHandler.sendMessage(message);
                }
            };
        }

        if(countdownTimer == null) {
            countdownTimer = new Timer();
            // The first tick comes after delay ms, then one every 1000 ms.
            countdownTimer.schedule(countdownTask, delay, 1000L);
        }

    }

    /**
     * Replaces everything in rootLayout with a full-size adContainer. The
     * skip button is added after it, so it draws on top.
     */
    public void setupViews(Context context) {
        this.adContainer = new RelativeLayout(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // generateViewId exists only from API 17.
            this.adContainer.setId(View.generateViewId());
        }

        ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.adContainer.setLayoutParams(adParams);
        this.rootLayout.removeAllViews();
        this.rootLayout.addView(this.adContainer);
        this.skipButton = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceInfo.dp2px(70), DeviceInfo.dp2px(24));
        if(skipRules != null && skipRules.length > 0) {
            for(int i = 0; i < skipRules.length; ++i) {
                int rule = skipRules[i];
                // Each value goes to addRule(verb) with no anchor id, so only parent-relative
                // verbs such as ALIGN_PARENT_RIGHT position the button.
                lp.addRule(rule);
            }
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        }

        if(skipMargins != null && skipMargins.length == 4) {
            lp.setMargins(DeviceInfo.dp2px(skipMargins[0]), DeviceInfo.dp2px(skipMargins[1]), DeviceInfo.dp2px(skipMargins[2]), DeviceInfo.dp2px(skipMargins[3]));
        } else {
            // Default margins are 2.5 and 1.5 times 10dp, i.e. 25dp top and 15dp right; if
            // dp2px(10) is 30 px, they are 75 px and 45 px.
            int top = DeviceInfo.dp2px(10);
            lp.setMargins(0, (int)((double)top * 2.5D), (int)((double)top * 1.5D), 0);
        }

        this.skipButton.setLayoutParams(lp);
        this.skipButton.setTextSize(12.0F);
        this.skipButton.setGravity(Gravity.CENTER);
        float roundRect = (float)DeviceInfo.dp2px(15);
        float[] outerR = new float[8];
        float[] innerR = new float[8];

        // Eight radius values, two per corner, all 15dp; that is more than half the 24dp height,
        // so the ends are fully rounded.
        for(int shape = 0; shape < 8; ++shape) {
            outerR[shape] = roundRect;
            innerR[shape] = roundRect;
        }

        RoundRectShape roundShape = new RoundRectShape(outerR, new RectF(0.0F, 0.0F, 0.0F, 0.0F), innerR);
        ShapeDrawable background = new ShapeDrawable(roundShape);
        background.getPaint().setColor(Color.parseColor("#80000000"));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.skipButton.setBackground(background);
        } else {
            this.skipButton.setBackgroundDrawable(background);
        }

        // Initial visibility comes from initAd; showSkipButton can later reveal a hidden button
        // and start the countdown.
        this.skipButton.setVisibility(this.skipVisibility);
        this.skipButton.setText("跳过");
        this.skipButton.setTextColor(Color.parseColor("#ffffff"));
        if(this.skipClickListener != null) {
            this.skipButton.setOnClickListener(this.skipClickListener);
        }

        this.rootLayout.addView(this.skipButton);
    }

    /**
     * Acts only when the button exists and is hidden; startCountdown(0) ticks at once if no timer
     * is running and adds nothing if one is.
     */
    public void showSkipButton() {
        if(destroyed) {
            return;
        } else if(skipButton == null) {
            return;
        } else if(skipButton.getVisibility() == View.VISIBLE) {
            return;
        } else {
            startCountdown(0L);
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters. The wrapper listener must exist before anything can report. The views
     * must exist before the countdown updates them. cancelCountdownAndRequest clears an earlier call's timers and
     * pending request before new ones start. A countdownTime of 0 or less means 5.
     */
    public void initAd(WeakReference<Context> context, String slotId, RelativeLayout rootLayout, int skipVisibility, int countdownTime, int skipThreshold, View.OnClickListener skipClickListener, RewardAdListener callback, int[] skipRules, int[] skipMargins) {
        this.contextRef = context;
        this.rootLayout = rootLayout;
        this.slotId = slotId;
        this.skipClickListener = skipClickListener;
        this.skipVisibility = skipVisibility;
        this.countdown = countdownTime;
        this.skipRules = skipRules;
        this.skipMargins = skipMargins;
        this.skipThreshold = skipThreshold;
        if(countdownTime <= 0) {
            this.countdown = 5;
        }

        this.requestAd(callback);
        this.setupViews(this.contextRef.get());
        this.cancelCountdownAndRequest();
        // Until the first tick at 1.5 s, the button shows the static text set in setupViews.
        this.startCountdown(1500L);
        // A new main handler is needed because cancelCountdownAndRequest may have nulled it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingTask = new ConfigRequest(this, slotId, context);
        this.mainHandler.post(this.pendingTask);
    }

    @Override
    public void release() {
        // destroyed is set before anything else, so ticks or callbacks arriving during release
        // already see it.
        this.destroyed = true;
        super.release();
        this.cancelCountdownAndRequest();
        this.rootLayout = null;
        this.adContainer = null;
        this.skipButton = null;
        this.skipClickListener = null;
        // Restores the defaults initAd would otherwise set: a visible button and 5 seconds.
        this.skipVisibility = View.VISIBLE;
        this.countdown = 5;
    }
}
