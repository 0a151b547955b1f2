/*
 * Holds the one video ad in use and the listener that hears its events, shared app-wide through a
 * lazily created singleton. loadAd stores the first ad of a loaded list and reports onAdLoaded.
 * openAd and the notify methods then forward click, playback and error events to that stored
 * listener until reset clears both.
 */
package app.drawvideo.loader;

import android.content.Context;
import android.text.TextUtils;

import app.ad.error.AdError;
import ad.common.UserSession;
import ad.launch.JumpRouter;
import ad.launch.TrackingReporter;
import ad.model.AdInfo;

import java.util.List;

public class VideoAdManager {

    private String trackingId = "";
    private AdLoadListener listener;
    /**
     * The holder class is initialized only on the first getInstance call, which creates the
     * instance once under the JVM's class-initialization locking.
     */
    private static class InstanceHolder {
        private static VideoAdManager instance = new VideoAdManager();

        public static VideoAdManager getInstance() {
            return instance;
        }
    }

    private VideoAdManager() {

    }

    public static VideoAdManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void reset() {
        adInfo = null;
        listener = null;
    }

    private AdInfo adInfo;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public String getTrackingId() {
        return trackingId;
    }

    /**
     * Does nothing for a null or empty list or a null listener. Otherwise it keeps the listener
     * and only the first element, e.g. from a list of three ads only the first is kept; a null
     * first element reports a fixed error with code 0 instead.
     */
    public VideoAdManager loadAd(List<AdInfo> list, AdLoadListener listener) {
        if (list != null && list.size() > 0) {
            final AdInfo info = list.get(0);
            if (listener != null) {
                this.listener = listener;
                if (info != null) {
                    adInfo = info;
                    listener.onAdLoaded();
                } else {
                    notifyErrorMessage("视频地址为空");
                }
            }
        }
        return this;
    }

    public boolean hasVideo() {
        // True only when an ad is stored and its video URL is non-empty.
        return getAdInfo() != null && !TextUtils.isEmpty(getAdInfo().videoUrl);
    }

    public void openAd(Context context) {
        // When UserSession.isNotThrottled returns false the click is dropped entirely: nothing is
        // reported, opened or passed to the listener.
        if (!UserSession.isNotThrottled()) {
            return;
        }
        TrackingReporter.getInstance().reportClickUrls(adInfo);
        JumpRouter.getInstance().route(context, adInfo, getTrackingId());
        if (listener != null) {
            listener.onAdClick("");
        }
    }

    public void notifyClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void notifyComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void notifyError(int code, String errorMsg) {
        if (listener != null) {
            listener.onError(new AdError(code, errorMsg));
        }
    }

    public void notifyErrorMessage(String message) {
        notifyError(0, message);
    }


    public void setTrackingId(String id) {
        this.trackingId = id;
    }
}
