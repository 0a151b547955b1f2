// Stand-in for the InitSdk channel's interstitial, not the real SDK: a plain placeholder view that
// loads on the main thread once the SDK was started, and reports show, click and close.
package com.initsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class InterstitialAd extends TextView {
    public interface Listener {
        void onLoaded();

        void onFailed(int code, String msg);

        void onShown();

        void onClicked();

        void onClosed();
    }

    private final Listener listener;
    private boolean shown;

    public InterstitialAd(Activity activity, String adId, Listener listener) {
        super(activity);
        this.listener = listener;
        setText("INTERSTITIAL " + adId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x55, 0x55, 0x55));
        setOnClickListener(v -> listener.onClicked());
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (InitSdk.getInstance().isInitialized()) {
                listener.onLoaded();
            } else {
                listener.onFailed(3001, "sdk not initialized");
            }
        });
    }

    public void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onClosed();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onShown();
        }
    }
}
