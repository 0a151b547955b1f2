// Stand-in for the Sigmob SDK's splash, not the real SDK: loads through the placement's network
// adapter and presents it at once, or shows its own placeholder for five seconds.
package com.sigmob.windad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.base.MediatedAd;

public class WindSplashAd extends MediatedAd {
    public interface WindSplashAdListener {
        void onSplashAdSuccessPresent();

        void onSplashAdFailToLoad(WindAdError error, String placementId);

        void onSplashAdClicked();

        void onSplashClosed();
    }

    private final ViewGroup container;
    private final WindAdRequest request;
    private final WindSplashAdListener listener;

    public WindSplashAd(Activity activity, ViewGroup container, WindAdRequest request, WindSplashAdListener listener) {
        super(activity, request.getPlacementId());
        this.container = container;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdAndShow() {
        load(request, container);
    }

    @Override
    protected void onOwnLoaded() {
        TextView view = new TextView(activity);
        view.setText("SPLASH " + placementId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x99, 0x33, 0x66));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> onClick());
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onStart();
        main.postDelayed(() -> {
            container.removeView(view);
            onClose(true);
        }, 5000);
    }

    @Override
    protected void onLoaded() {
        adapter.presentVideoAd(activity, container, strategy);
    }

    @Override
    protected void onLoadError(WindAdError error) {
        listener.onSplashAdFailToLoad(error, placementId);
    }

    @Override
    protected void onStart() {
        listener.onSplashAdSuccessPresent();
    }

    @Override
    protected void onPlayError(WindAdError error) {
        listener.onSplashAdFailToLoad(error, placementId);
    }

    @Override
    protected void onClick() {
        listener.onSplashAdClicked();
    }

    @Override
    protected void onClose(boolean complete) {
        listener.onSplashClosed();
    }
}
