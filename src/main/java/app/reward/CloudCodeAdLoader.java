/*
 * Loads one video ad entry through ChannelAdLoader and maps the CloudCodeVideoAd listener
 * callbacks onto the base class's helpers. createAd returns prepare() and loadAd calls start().
 * The object made in create is the one that fetch loads and onReady shows.
 */
package app.reward;

import android.app.Activity;

import com.cloudcode.CloudCodeVideoAd;
import com.fn.sdk.library.AdItem;

/**
 * CloudCode video: shown as soon as it is ready; watching it to the end completes it.
 */
public class CloudCodeAdLoader extends ChannelAdLoader<CloudCodeAdLoader> implements CloudCodeVideoAd.Listener {

    public CloudCodeAdLoader(Activity activity, String tag, String sdkName, String packageName, String placement, AdItem item, CloudCodeListener listener) {
        // No container is passed, because the SDK shows the video itself in onReady.
        super(activity, tag, sdkName, packageName, null, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // This loader is given to the SDK object as its listener, so every callback below arrives
        // here. The entry's ad id goes in as the second constructor argument.
        return construct("CloudCodeVideoAd", new Class<?>[]{Activity.class, String.class, CloudCodeVideoAd.Listener.class}, activity, item.getAdId(), this);
    }

    @Override
    protected void fetch() {
        ((CloudCodeVideoAd) ad).load();
    }

    public CloudCodeAdLoader createAd() {
        return prepare();
    }

    public CloudCodeAdLoader loadAd() {
        start();
        return this;
    }

    @Override
    public void onReady() {
        // Readiness of an entry for which won() is false is ignored: nothing is reported or shown.
        if (won()) {
            // loaded() runs before show, so the load is reported ahead of the SDK's start
            // callback.
            loaded();
            ((CloudCodeVideoAd) ad).show(activity);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        failed(code, msg);
    }

    @Override
    public void onStart() {
        shown();
    }

    @Override
    public void onClick() {
        clicked();
    }

    @Override
    public void onComplete() {
        // Completion skips the base helpers and goes straight to the listener, which may be null
        // here.
        if (listener != null) {
            listener.onComplete(item);
        }
    }

    @Override
    public void onClose() {
        closed();
    }
}
