/*
 * Banner loader for the reflective Kuaishou adapter. It adds nothing to BannerLoader and only
 * passes its constructor arguments through.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

/**
 * The reflective Kuaishou adapter's banner loader: the same SDK calls as BannerLoader.
 */
public class BannerLoaderReflect extends BannerLoader {

    public BannerLoaderReflect(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, BannerAdListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }
}
