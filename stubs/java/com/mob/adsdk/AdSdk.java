/*
 * Stand-in for the splash-ad SDK facade the app calls (an outside ad service, not served by any
 * registry): not the real SDK. Init keeps the config, setUserId the user, and a splash "ad" is a
 * plain placeholder view put in the caller's container, shown, then dismissed.
 */
package com.mob.adsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();
    private AdConfig config;
    private String userId;

    public interface InitListener {
        void onSuccess();
    }

    public interface SplashAdListener {
        void onAdLoad(String spaceId);

        void onAdShow(String spaceId);

        void onAdClick(String spaceId);

        void onAdDismiss(String spaceId);

        void onError(String spaceId, int code, String msg);
    }

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdConfig config, InitListener listener) {
        this.config = config;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Shows the placeholder for a short while (at most the timeout), then dismisses it. */
    public void loadSplashAd(Activity activity, String spaceId, ViewGroup container, int timeout, SplashAdListener listener) {
        if (config == null || container == null) {
            listener.onError(spaceId, 1, "sdk not initialized");
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdLoad(spaceId);
        listener.onAdShow(spaceId);
        placeholder.setOnClickListener(v -> listener.onAdClick(spaceId));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(placeholder);
            listener.onAdDismiss(spaceId);
        }, Math.min(timeout, 1000));
    }
}
