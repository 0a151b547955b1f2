/*
 * A subclass of SplashLoader that adds nothing: construction, fetch, show and every callback are
 * SplashLoader's, so it changes only when SplashLoader does.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

/**
 * The reflective Kuaishou adapter's splash loader: the same SDK calls as SplashLoader.
 */
public class SplashLoaderReflect extends SplashLoader {

    public SplashLoaderReflect(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, CloudCodeListener listener) {
        super(activity, tag, channelName, packageName, placement, item, listener);
    }
}
