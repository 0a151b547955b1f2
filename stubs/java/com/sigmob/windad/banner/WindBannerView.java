// Stand-in for the Sigmob SDK's banner, not the real SDK: a plain placeholder view that loads on
// the main thread once the SDK was started, and reports shown, click and close.
package com.sigmob.windad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAdSdk;

public class WindBannerView extends TextView {
    public interface WindBannerAdListener {
        void onAdLoaded(String placementId);

        void onAdLoadError(WindAdError error, String placementId);

        void onAdShown(String placementId);

        void onAdClicked(String placementId);

        void onAdClosed(String placementId);
    }

    private final String placementId;
    private final WindBannerAdListener listener;
    private boolean shown;

    public WindBannerView(Activity activity, WindAdRequest request, WindBannerAdListener listener) {
        super(activity);
        this.placementId = request.getPlacementId();
        this.listener = listener;
        setText("BANNER " + placementId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x33, 0x99, 0x66));
        setOnClickListener(v -> listener.onAdClicked(placementId));
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (WindAdSdk.getInstance().isStarted()) {
                listener.onAdLoaded(placementId);
            } else {
                listener.onAdLoadError(WindAdError.ERROR_SIGMOB_NOT_INIT, placementId);
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onAdClosed(placementId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onAdShown(placementId);
        }
    }
}
