/*
 * Native variant of ExpressAdLoader. loadAd starts the load, and a winning render only calls
 * loaded(). The rendered view is neither placed in a container nor handed to the listener.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * GDT native ad: loads the express view and tells the listener.
 */
public class NativeAdLoader extends ExpressAdLoader<NativeAdLoader> {

    public NativeAdLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    public NativeAdLoader loadAd() {
        start();
        return this;
    }

    @Override
    protected void show(NativeExpressADView view) {
        loaded();
    }
}
