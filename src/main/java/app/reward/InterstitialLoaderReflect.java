/*
 * Subclass of InterstitialLoader that overrides nothing. Construction passes every argument
 * straight up, so loading, callbacks and view hand-over behave exactly as in the parent.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

/**
 * The reflective Kuaishou adapter's interstitial loader: the same SDK calls as InterstitialLoader.
 */
public class InterstitialLoaderReflect extends InterstitialLoader {

    public InterstitialLoaderReflect(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, placement, item, listener);
    }
}
