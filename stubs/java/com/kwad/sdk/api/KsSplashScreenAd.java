// Stand-in for the Kuaishou splash ad, not the real SDK: a placeholder view that starts showing
// when attached, reports clicks, and ends (leaving its container) after five seconds.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onSkippedAd();
    }

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShowStart();
                // Ends after a fixed five seconds with no skip control, so onSkippedAd and
                // onAdShowError are never called here, unlike the real splash view.
                postDelayed(() -> {
                    if (getParent() instanceof ViewGroup) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    listener.onAdShowEnd();
                }, 5000);
            }
        };
        view.setText("KS SPLASH " + posId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0xCC, 0x55, 0x22));
        view.setOnClickListener(v -> listener.onAdClicked());
        return view;
    }
}
