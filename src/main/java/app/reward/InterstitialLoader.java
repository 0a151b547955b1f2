/*
 * Interstitial variant of KsAdLoader. load starts the request, and the winning feed view is handed
 * to a CloudCodeListener; no container is used.
 */
package app.reward;

import android.app.Activity;
import android.view.View;

import com.fn.sdk.library.AdItem;

/**
 * Kuaishou interstitial: the feed view is handed to the listener, which shows it.
 */
public class InterstitialLoader extends KsAdLoader<InterstitialLoader> {

    public InterstitialLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    public InterstitialLoader load() {
        start();
        return this;
    }

    @Override
    protected void show(View view) {
        // The hand-over comes before loaded(), matching the order of the other view-handing
        // loaders.
        handOver(view);
        loaded();
    }
}
