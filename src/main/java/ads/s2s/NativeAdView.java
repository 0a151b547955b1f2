/*
 * Represents one loaded native ad, tying an AdInfo and its list index to the NativeAd that
 * produced it. Click views get a ClickListener, and a registered container gets an exposure
 * tracker whose visibility callback reaches resume(). Both click paths and the impression paths
 * write the view's position into the shared AdInfo before passing it to the tracking reporter.
 */
package ads.s2s;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ad.model.AdInfo;
import ad.model.NativeAdData;
import ad.launch.JumpRouter;
import ad.launch.TrackingReporter;
import ad.launch.ViewExposureTracker;
import ad.common.UserSession;

public class NativeAdView extends NativeAdData {

    public final AdInfo info;
    public final NativeAd nativeAd;
    /**
     * Position in the loaded list, passed back to the app's click callback.
     */
    public final int index;

    public NativeAdView(NativeAd nativeAd, AdInfo info, int index) {
        this.nativeAd = nativeAd;
        this.info = info;
        this.index = index;
    }

    @Override
    public void registerClickViews(List<View> clickViews) {
        // Each view gets its own ClickListener, all pointing at this item.
        for (View v : clickViews) {
            v.setOnClickListener(new ClickListener(this));
        }
    }

    @Override
    public void bindExposeView(View view) {
        // A null view skips recording the position, but the impression is still reported.
        if (view != null) {
            info.widthPx = view.getX();
            info.heightPx = view.getY();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            info.clickX = location[0];
            info.clickY = location[1];
        }
        // No exposed check here, so each call reports the impression again, unlike resume().
        TrackingReporter.getInstance().reportImpressUrls(info);
    }

    @Override
    public void bindClickView(View view) {
        // Same steps as ClickListener.onClick, applied to a view passed in directly.
        if (!UserSession.isNotThrottled()) return;

        if (nativeAd.getNativeListener() != null && info != null) {
            nativeAd.getNativeListener().onAdClick(index, info.clickUrl);
        }

        info.widthPx = view.getX();
        info.heightPx = view.getY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        info.clickX = location[0];
        info.clickY = location[1];
        TrackingReporter.getInstance().reportClickUrls(info);
        JumpRouter.getInstance().route(nativeAd.getActivityRef().get(), info, nativeAd.getAdCode());
    }

    @Override
    public void registerContainer(ViewGroup containerView) {
        // Tracking is set up only when clickable is false; otherwise the container gets no
        // tracker.
        if (!clickable) {
            if (nativeAd.getHelper() == null) {
                nativeAd.setHelper(new ViewExposureTracker());
            }
            nativeAd.setHelper(new ViewExposureTracker());
            // The tracker's Exposure calls resume() once the container becomes visible.
            nativeAd.getHelper().startTracking(containerView, new Exposure(this));
        }
    }

    @Override
    public void resume() {
        // exposed guards the report, so repeated visibility callbacks report the impression only
        // once.
        if (!exposed) {
            exposed = true;
            TrackingReporter.getInstance().reportImpressUrls(info);
        }
    }

    @Override
    public void release() {
    }
}
