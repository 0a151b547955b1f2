/*
 * Handles a click on a registered native ad view: when the session is not throttled it notifies
 * the app listener with the ad's index and click URL, records the view's position and screen
 * location in the ad info, reports the click tracking URLs and routes to the ad's target.
 */
package ads.s2s;

import android.view.View;

import ad.launch.JumpRouter;
import ad.launch.TrackingReporter;
import ad.common.UserSession;

public class ClickListener implements View.OnClickListener {

    public final NativeAdView nativeAdView;

    public ClickListener(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void onClick(View v) {
        // A throttled session drops the click entirely, before any listener call or report.
        if (!UserSession.isNotThrottled()) return;

        if (nativeAdView.nativeAd.getNativeListener() != null && nativeAdView.info != null) {
            nativeAdView.nativeAd.getNativeListener().onAdClick(nativeAdView.index, nativeAdView.info.clickUrl);
        }

        // Position and on-screen coordinates are written into info before reportClickUrls and
        // route receive it.
        nativeAdView.info.widthPx = v.getX();
        nativeAdView.info.heightPx = v.getY();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        nativeAdView.info.clickX = location[0];
        nativeAdView.info.clickY = location[1];
        TrackingReporter.getInstance().reportClickUrls(nativeAdView.info);
        JumpRouter.getInstance().route(nativeAdView.nativeAd.getActivityRef().get(), nativeAdView.info, nativeAdView.nativeAd.getAdCode());
    }
}
