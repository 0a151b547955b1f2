package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

/**
 * OneWay interstitial: the same SDK calls as SplashLoaderConfigure, whose full-screen
 * interstitial is shown at once when ready.
 */
public class InterstitialLoaderConfigure extends SplashLoaderConfigure {

    public InterstitialLoaderConfigure(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, placement, item, listener);
    }
}
