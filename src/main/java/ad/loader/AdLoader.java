/*
 * Wraps a VideoAd engine in a builder-configured loader that checks connectivity, starts the
 * engine, and relays the engine's events to the caller's VideoAdListener through the inner
 * AdEventForwarder. load creates the engine and registers application lifecycle callbacks, so the
 * loader learns of activities created afterwards. onAdShow then uses the latest such activity to
 * place a delayed skip button over its content view. The skip button, the clicked flag and
 * hostActivity are shared between the forwarder, the button's click handler and the lifecycle
 * callback. destroy releases the engine and unregisters the callbacks, so it belongs after load.
 */
package ad.loader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ad.common.UserSession;
import ad.callback.AdOpenListener;
import ad.callback.VideoAdListener;
import ad.nativead.VideoAd;
import app.ad.error.AdError;
import app.util.DeviceInfo;
import app.util.SkipButtonFactory;

import java.lang.ref.WeakReference;

public class AdLoader {
    private VideoAd adEngine;
    private AdOpenListener config;
    /**
     * Held weakly, so the loader does not keep the context from being collected; load and destroy
     * read it and cast it to Activity.
     */
    private WeakReference<Context> contextRef;
    private String placementId;
    private int adType;
    private int timeout;
    private VideoAdListener adListener;

    /**
     * When true, onAdShow adds a skip button to the host activity; AdBuilder fills it from its
     * video flag.
     */
    private boolean showOnLoad = false;
    /**
     * Milliseconds before the skip button appears; a value of zero or below is replaced on the
     * first show.
     */
    private int closeDelay = 0;
    private View skipButton;
    /**
     * Set by the skip button's click handler; once true, onAdClose is no longer forwarded.
     */
    private boolean clicked;

    /**
     * Written by the lifecycle callback and stays null until some activity is created after load
     * registers it.
     */
    private Activity hostActivity;
    private boolean autoClose;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public AdLoader(WeakReference<Context> contextRef, String placementId,
                    int adType, boolean showOnLoad, int closeInterval, boolean autoClose,
                    VideoAdListener adListener, AdOpenListener config) {
        this.contextRef = contextRef;
        this.placementId = placementId;
        this.adType = adType;
        this.adListener = adListener;
        this.config = config;
        this.showOnLoad = showOnLoad;
        this.closeDelay = closeInterval;
        this.clicked = false;
        this.autoClose = autoClose;
    }


    /**
     * build passes the video flag as showOnLoad and the timeout as the closeInterval argument;
     * autoClose defaults to true unless setAutoClose changes it.
     */
    public static class AdBuilder {
        private String placementId;
        private int adType;
        private int timeout;
        private VideoAdListener adListener;
        private AdOpenListener config;
        private WeakReference<Context> contextRef;
        private boolean video;
        private boolean autoClose = true;

        public AdBuilder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        public AdLoader build() {
            return new AdLoader(contextRef, placementId, adType, video, timeout, autoClose, adListener, config);
        }

        public AdBuilder setConfig(AdOpenListener config) {
            this.config = config;
            return this;
        }

        /**
         * Writes the process-wide UserSession.channel rather than a builder field; a null or empty
         * id is ignored, so any earlier value stays.
         */
        public AdBuilder setAppId(String appId) {
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }

        public AdBuilder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        public AdBuilder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public AdBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Writes the process-wide UserSession.appKey; a null or empty value leaves the earlier one
         * in place.
         */
        public AdBuilder setChannel(String channel) {
            if (!TextUtils.isEmpty(channel)) {
                UserSession.appKey = channel;
            }
            return this;
        }


        public AdBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdBuilder setVideo(boolean video) {
            this.video = video;
            return this;
        }

        /**
         * Both setLogTag and setLogKey call UserSession.setUserId, so whichever is called last
         * decides the value.
         */
        public AdBuilder setLogTag(String logTag) {
            UserSession.setUserId(logTag);
            return this;
        }


        public AdBuilder setAdListener(VideoAdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdBuilder setLogKey(String logKey) {
            UserSession.setUserId(logKey);

            return this;
        }
    }

    /**
     * The context is cast to Activity to reach the Application; the unregister step is skipped
     * when no callback was registered or the weak context has been cleared.
     */
    public void destroy() {
        if (adEngine != null) {
            adEngine.release();
        }
        if (lifecycleCallbacks != null && contextRef.get() != null) {
            ((Activity) contextRef.get()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * False before load, when load returned early, or when load failed before creating the engine.
     */
    public boolean isLoaded() {
        return adEngine != null ? adEngine.isVideoReady() : false;
    }

    /**
     * adListener is called directly here, so it must be non-null when the network check fails.
     */
    public void load() {
        try {
            // A network type of "0" ends the call with an AdError of code 0 before any engine is
            // created or callback registered.
            if ("0".equals(DeviceInfo.getNetworkType())) {
                adListener.onAdError(new AdError(0, "无网络连接"));
                return;
            }
            adEngine = new VideoAd();
            adEngine.init(contextRef, placementId, adType, autoClose, timeout, new AdEventForwarder(), config);
            registerLifecycleCallbacks();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing before load has created an engine.
     */
    public void pause() {
        if (adEngine != null) {
            adEngine.pause();
        }
    }


    /**
     * The private constructor means only AdLoader creates it; every method checks adListener for
     * null before forwarding.
     */
    public class AdEventForwarder implements VideoAdListener {
        private AdEventForwarder() {
        }

        @Override
        public void onAdError(AdError error) {
            if (adListener != null) {
                adListener.onAdError(error);
            }
        }

        @Override
        public void onVideoStart() {
            if (adListener != null) {
                adListener.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            // The engine sends this right after onVideoCompleted and logs it as the reward, so
            // the skip button is hidden: there is nothing left to skip.
            if (skipButton != null) {
                skipButton.setVisibility(View.GONE);
            }
            if (adListener != null) {
                adListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            // The engine's skip event (it logs it as onSkipVideo); the skip button is hidden too.
            if (skipButton != null) {
                skipButton.setVisibility(View.GONE);
            }
            if (adListener != null) {
                adListener.onVideoResume();
            }
        }

        @Override
        public void onAdClick(String url) {
            if (adListener != null) {
                adListener.onAdClick(url);
            }
        }

        @Override
        public void onAdClose() {
            // After the skip button is clicked, the listener has already received onVideoResume,
            // so the close event is dropped.
            if (adListener != null && !clicked) {
                adListener.onAdClose();
            }
        }

        @Override
        public void onAdShow() {

            // The button appears only when showOnLoad is set, an activity was recorded after load,
            // and its content view is a ViewGroup.
            if (showOnLoad) {
                View rootView = null;
                if (hostActivity != null) {
                    rootView = hostActivity.findViewById(android.R.id.content);
                }
                if (rootView instanceof ViewGroup) {
                    skipButton = SkipButtonFactory.createSkipButton(hostActivity);
                    if (skipButton != null) {
                        skipButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adListener != null) {
                                    // clicked is set only when a listener exists; finishing the
                                    // host activity closes the ad screen.
                                    clicked = true;
                                    adListener.onVideoResume(); // the listener's skip event
                                }

                                if (hostActivity != null) {
                                    hostActivity.finish();
                                }
                            }
                        });

                        // For example, a closeDelay of 0 or -1 becomes 5000 ms, and the new value
                        // is kept for later shows.
                        if (closeDelay <= 0) {
                            closeDelay = 5000;
                        }
                        final View contentView = rootView;
                        // postDelayed runs the block on the content view's UI thread once the
                        // delay has passed.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // addView throws if the view already has a parent, so a button
                                // left attached by an earlier show is detached first.
                                if (skipButton.getParent() != null) {
                                    ((ViewGroup) skipButton.getParent()).removeView(skipButton);
                                }
                                ((ViewGroup) contentView).addView(skipButton);
                            }
                        }, closeDelay);
                    }
                }
            }

            // Forwarded on every show, whether or not a skip button was scheduled.
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onVideoCompleted() {
            if (adListener != null) {
                adListener.onVideoCompleted();
            }
        }
    }

    /**
     * The context must be an Activity, otherwise the cast throws and load's catch absorbs it. The
     * first load registers the one callback of this loader; destroy unregisters it.
     */
    private void registerLifecycleCallbacks() {
        // Repeated load calls reuse the existing registration instead of adding another one.
        if (lifecycleCallbacks != null) return;
        ((Activity) contextRef.get()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Any activity the app creates after registration overwrites this, so it is the
                // latest one created, not necessarily the ad's own.
                hostActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}
