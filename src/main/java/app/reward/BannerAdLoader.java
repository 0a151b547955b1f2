/*
 * GDT banner loader built on ExpressAdLoader; load starts the request and returns itself for
 * chaining.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * GDT banner: the express view goes into the caller's container.
 */
public class BannerAdLoader extends ExpressAdLoader<BannerAdLoader> {

    public BannerAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, BannerAdListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    public BannerAdLoader load() {
        start();
        return this;
    }

    @Override
    protected void show(NativeExpressADView view) {
        // Loaded is reported before the view goes in, and place replaces any view already in the
        // container.
        loaded();
        place(view);
    }
}
