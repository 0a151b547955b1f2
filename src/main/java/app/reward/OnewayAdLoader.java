/*
 * Base for loaders driven by OWAdListener. The SDK's readiness callback reports the load and calls
 * the subclass's show, but only when won() is true. Show, click and close events map onto the
 * shared helpers.
 */
package app.reward;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import mobi.oneway.export.AdListener.OWAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

/**
 * Shared flow of the OneWay loaders: the SDK's ad answers through its listener, and the winning
 * ad is shown by show.
 */
public abstract class OnewayAdLoader<T> extends ChannelAdLoader<T> implements OWAdListener {

    protected OnewayAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    protected abstract void show();

    @Override
    public void onAdReady() {
        if (won()) {
            // loaded() runs before show(), so the load is reported ahead of the SDK's show
            // callback.
            loaded();
            show();
        }
    }

    @Override
    public void onAdShow(String placementId) {
        shown();
    }

    @Override
    public void onAdClick(String placementId) {
        clicked();
    }

    @Override
    public void onAdClose(String placementId, OnewayAdCloseType type) {
        closed();
    }

    @Override
    public void onAdFinish(String placementId, OnewayAdCloseType type, String message) {
    }

    @Override
    public void onSdkError(OnewaySdkError error, String message) {
        // The code passed on is the constant's position in OnewaySdkError, for example 0 for its
        // first constant, not a numeric code from the SDK.
        failed(error.ordinal(), message);
    }
}
