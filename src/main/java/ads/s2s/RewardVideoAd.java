/*
 * Runs a server-to-server reward video: load() either plays pre-fetched adItems through the shared
 * VideoAdManager or creates an AdLauncher for this ad code and slot, with this object as the load
 * listener on both paths. A successful load reports an impression and calls complete(); playback
 * start opens the reward video activity; show, completion, close and click callbacks go to the app
 * listener or the reporters. stop() resets whichever path load() took.
 */
package ads.s2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;

import app.ad.error.AdError;
import app.ad.view.AdRegistry;
import app.ad.view.VideoAdView;
import app.net.ReportManager;
import app.drawvideo.loader.AdLoadListener;
import app.drawvideo.loader.VideoAdManager;

public class RewardVideoAd extends VideoAdView implements AdLoadListener {
    /**
     * Set only on the AdLauncher path, so stop() can reset it.
     */
    private app.drawvideo.loader.AdLauncher adInstance;

    public RewardVideoAd() {
        adInstance = null;
    }

    private static int typeCode() {
        // Gives the registry key "s2s_5".
        return 5;
    }

    public static void register(AdRegistry adRegistry) {
        try {
            // Only the throw matters; the returned class is unused, and a missing class skips
            // registration.
            Class.forName("app.drawvideo.loader.AdLauncher");
            adRegistry.register("s2s_" + typeCode(), RewardVideoAd.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        if (this.listener == null) {
            // onError returns early when listener is null, so this path reports nothing.
            onError(new AdError("回调监听未初始化"));
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity != null) {
            // AdLauncher receives the application context rather than the activity.
            Context context = activity.getApplicationContext();
            // Pre-fetched items pick the path; stop() checks the same condition to choose what to
            // reset.
            if (this.adItems != null && this.adItems.size() > 0) {
                VideoAdManager.getInstance().loadAd(this.adItems, this).setTrackingId(this.adCode);
            } else {
                adInstance = new app.drawvideo.loader.AdLauncher(context, this.adCode, this.slotId, this);
                adInstance.load();
            }
        } else {
            onError(new AdError("未能获取到上下文"));
        }
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        // With no listener the activity is not launched, though super.onPlayStart() has already
        // run.
        if (this.listener == null) return;
        Activity activity = this.activityRef.get();
        if (activity != null) {
            Intent intent = new Intent(activity, S2SRewardVideoActivity.class);
            activity.startActivity(intent);
        } else {
            onError(new AdError("未能获取到activity"));
        }
    }

    @Override
    public void onAdShow() {
        if (this.listener == null) return;
        this.listener.onAdShow();
    }

    @Override
    public void onComplete() {
        if (this.listener == null) return;
        this.listener.onVideoCompleted();
        // Completion also sends onVideoPause right after onVideoCompleted.
        this.listener.onVideoPause();
    }

    @Override
    public void onClose() {
        if (this.listener == null) return;
        this.listener.onAdClose();
    }

    public void onLoadFailed(AdError error) {
        // Rewraps the failure with the same code and message before forwarding it.
        onError(new AdError(error.getCode(), error.getMessage()));
    }

    @Override
    public void onError(AdError adError) {
        if (this.listener == null) return;
        this.listener.onAdError(adError);
    }

    @Override
    public void onAdClick(String clickUrl) {
        // The click goes to two reporters: the inherited reportClick and ReportManager with
        // adCode, slotId and ration.
        reportClick(clickUrl);
        ReportManager.getInstance().reportClick(this.adCode, this.slotId, this.ration);
    }

    @Override
    public void onAdLoaded() {
        // When running is true the load is ignored: no impression report and no complete().
        if (!running) {
            ReportManager.getInstance().reportImpression(this.adCode, this.slotId, this.ration);
            complete();
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (adInstance != null) adInstance.reset();
        // Resets the shared manager only when load() took the adItems path.
        if (this.adItems != null && this.adItems.size() > 0) VideoAdManager.getInstance().reset();
    }
}
