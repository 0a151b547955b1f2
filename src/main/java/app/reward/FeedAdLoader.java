/*
 * Feed variant of ExpressAdLoader that places the rendered view in the container given at
 * construction. request starts the load and returns this for chaining.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * GDT feed ad: the express view goes into the caller's container.
 */
public class FeedAdLoader extends ExpressAdLoader<FeedAdLoader> {

    public FeedAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, FeedAdListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    public FeedAdLoader request() {
        start();
        return this;
    }

    @Override
    protected void show(NativeExpressADView view) {
        // The load is reported first, and the view is then placed.
        loaded();
        place(view);
    }
}
