/*
 * Kuaishou banner loader built on KsAdLoader. load starts the request, and show reports loaded and
 * then puts the feed view alone into the container.
 */
package app.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

/**
 * Kuaishou banner: the feed view goes into the caller's container.
 */
public class BannerLoader extends KsAdLoader<BannerLoader> {

    public BannerLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, BannerAdListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    public BannerLoader load() {
        start();
        return this;
    }

    @Override
    protected void show(View view) {
        // Loaded goes to the listener before the view replaces the container's contents.
        loaded();
        place(view);
    }
}
