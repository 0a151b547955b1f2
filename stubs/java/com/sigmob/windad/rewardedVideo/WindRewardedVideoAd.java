// Stand-in for the Sigmob SDK's reward video, not the real SDK: loads through the placement's
// network adapter or itself; its own video "plays" to the end at once when shown.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.base.MediatedAd;

import java.util.Map;

public class WindRewardedVideoAd extends MediatedAd {
    private final WindRewardAdRequest request;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        super(activity, request.getPlacementId());
        this.request = request;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        load(request, null);
    }

    public boolean isReady() {
        return adapter != null ? adapter.isReady(strategy) : ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        if (adapter != null) {
            adapter.presentVideoAd(activity, null, strategy);
        } else if (ready) {
            ready = false;
            main.post(() -> {
                onStart();
                onClose(true);
            });
        } else {
            main.post(() -> onPlayError(WindAdError.ERROR_SIGMOB_NOT_READY));
        }
    }

    @Override
    protected void onOwnLoaded() {
        ready = true;
        listener.onVideoAdPreLoadSuccess(placementId);
        listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoaded() {
        listener.onVideoAdLoadSuccess(placementId);
    }

    @Override
    protected void onLoadError(WindAdError error) {
        listener.onVideoAdLoadError(error, placementId);
    }

    @Override
    protected void onStart() {
        listener.onVideoAdPlayStart(placementId);
    }

    @Override
    protected void onPlayError(WindAdError error) {
        listener.onVideoAdPlayError(error, placementId);
    }

    @Override
    protected void onClick() {
        listener.onVideoAdClicked(placementId);
    }

    @Override
    protected void onClose(boolean complete) {
        if (complete) {
            listener.onVideoAdPlayEnd(placementId);
        }
        listener.onVideoAdClosed(new WindRewardInfo(complete), placementId);
    }
}
