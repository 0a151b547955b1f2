/*
 * Native adapter base that copies the requested width, height and count from a NativeAdLoader
 * engine during setup.
 */
package app.ad.view;

import android.content.Context;

import ad.callback.NativeAdLoadListener;
import ad.model.AdCandidate;
import ad.nativead.AdManager;
import ad.nativead.NativeAdLoader;
import app.ad.error.AdError;

/** An adapter that hands self-render items (NativeAdData) to the native listener. */
public abstract class NativeAdapter extends AdAdapter {
    public NativeAdLoadListener nativeListener;
    public int width, height, count;

    @Override
    public void initialize(Context context, AdManager manager, AdCandidate candidate) {
        super.initialize(context, manager, candidate);
        // For any other engine type the three values keep their default of 0, so count can be 0
        // here even though NativeAdLoader clamps its own to at least 1.
        if (manager instanceof NativeAdLoader) {
            width = ((NativeAdLoader) manager).width;
            height = ((NativeAdLoader) manager).height;
            count = ((NativeAdLoader) manager).count;
        }
    }

    public abstract void onLoaded(NativeAdLoadListener listener);

    public abstract void onError(AdError adError);
}
