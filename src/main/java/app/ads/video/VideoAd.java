/*
 * Forwards a video ad load to the shared VideoAdManager singleton, with null as the container
 * view.
 */
package app.ads.video;

import android.app.Activity;

import app.reward.VideoAdManager;

/***
 * 视频广告
 */
public class VideoAd {

    public void loadAd(Activity activity, String placementId, final VideoAdListener adListener) {
        VideoAdManager.getInstance().loadAd(activity, null, placementId, adListener);
    }

}
