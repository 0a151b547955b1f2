/*
 * Splash variant of ExpressAdLoader. loadAd starts the load, and the winning rendered view is
 * placed and later destroyed.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * GDT splash: the express view fills the placement's container and is closed after showTime ms.
 */
public class GdtSplashAdLoader extends ExpressAdLoader<GdtSplashAdLoader> {
    /**
     * Delay in milliseconds before the placed view is destroyed; for example, 5000 keeps it up for
     * five seconds.
     */
    public final int showTime;

    public GdtSplashAdLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, int showTime, SplashAdListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
        this.showTime = showTime;
    }

    public GdtSplashAdLoader loadAd() {
        start();
        return this;
    }

    @Override
    protected void show(NativeExpressADView view) {
        loaded();
        place(view);
        // destroy is posted on the view itself, so it runs on the main thread showTime ms after
        // placing.
        view.postDelayed(view::destroy, showTime);
    }
}
