/*
 * Adapts visibility callbacks to the native ad view: onVisible calls resume(), which reports the
 * impression once per view.
 */
package ads.s2s;

import ad.callback2.ExposureListener;

public class Exposure implements ExposureListener {

    public final NativeAdView nativeAdView;

    public Exposure(NativeAdView nativeAdView) {
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void onVisible() {
        nativeAdView.resume();
    }
}
