/*
 * Interstitial variant of ExpressAdLoader. request starts the load, and the winning rendered view
 * goes to the listener as a one-item list rather than into a container.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

import java.util.Collections;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * GDT interstitial: the express view is handed to the listener, which shows it.
 */
public class InterstitialAdLoader extends ExpressAdLoader<InterstitialAdLoader> {

    public InterstitialAdLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, CloudCodeListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    public InterstitialAdLoader request() {
        start();
        return this;
    }

    @Override
    protected void show(NativeExpressADView view) {
        // The view is handed over before loaded() runs, so the listener already holds it at that
        // point.
        if (listener != null) {
            ((CloudCodeListener) listener).onViews(item, Collections.singletonList(view));
        }
        loaded();
    }
}
