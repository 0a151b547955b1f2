/*
 * Base flow of a channel loader. prepare builds the SDK ad object once, then start checks the id
 * and the object, tells the listener a request went out and calls fetch. When the SDK answers,
 * subclasses call won to claim the group, failed to report an error, and the event helpers to
 * forward to the listener. prepare must come before start, because start never builds the object
 * and reports 105 instead.
 */
package app.reward;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

/**
 * Shared flow of the loaders an adapter creates: prepare builds the SDK's ad object by reflection
 * under the channel package, the start method asks the SDK for the ad, and only the first success
 * of the group is shown. Events go to the channel listener.
 */
public abstract class ChannelAdLoader<T> extends AdWrapperBase<T> {
    public final Activity activity;
    public final String tag;
    public final String channelName;
    public final String packageName;
    public final ViewGroup container;
    public final String placement;
    public final AdItem item;
    public final ChannelListener listener;
    /**
     * Null until create succeeds; start uses it to choose between reporting 105 and calling fetch.
     */
    public Object ad;

    protected ChannelAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, ChannelListener listener) {
        this.activity = activity;
        this.tag = tag;
        this.channelName = channelName;
        this.packageName = packageName;
        this.container = container;
        this.placement = placement;
        this.item = item;
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public T prepare() {
        // Builds only once, and only with an ad id. An empty id leaves ad null, and start then
        // reports 107.
        if (ad == null && !TextUtils.isEmpty(item.getAdId())) {
            try {
                ad = create();
            } catch (Exception e) {
                // A failed create is reported with done=false, so the request stays unanswered
                // until start reports 105 with done=true.
                reportLookupError(tag, placement, item, e);
            }
        }
        // Returns this cast to the subclass type for chaining, as in prepare().load().
        return (T) this;
    }

    /**
     * Builds the SDK's ad object.
     */
    protected abstract Object create() throws Exception;

    /**
     * Asks the SDK for the ad.
     */
    protected abstract void fetch();

    protected Object construct(String className, Class<?>[] types, Object... args) throws Exception {
        // For example, packageName p and className Ad.OWBannerAd load p.Ad.OWBannerAd.
        return findConstructor(String.format("%s.%s", packageName, className), types).newInstance(args);
    }

    protected void start() {
        // Checks run in order: the id first (107), then the object (105). Both are final errors
        // with done=true.
        if (TextUtils.isEmpty(item.getAdId())) {
            reportFailure(tag, placement, item, 107, "adId empty error", true);
        } else if (ad == null) {
            reportFailure(tag, placement, item, 105, "ad api object null", true);
        } else {
            if (listener != null) {
                // The listener hears of the request before the SDK is asked.
                listener.onRequest(item);
            }
            fetch();
        }
    }

    /**
     * True for the first success of the group: that ad is the one to show.
     */
    protected boolean won() {
        // Each call records a success, and only the first in the group returns true, so call it
        // once per ad.
        return reporter.reportSuccess(item.getChannel(), placement, item.getAppId(), item.getAdId());
    }

    protected void failed(int code, String msg) {
        // The SDK's code appears only in the message; the reported code is always 107. For
        // example, SDK code 5 with msg x gives "on ad error, 5, x".
        reportFailure(tag, placement, item, 107, String.format("on ad error, %d, %s", code, msg), true);
    }

    protected void loaded() {
        if (listener != null) {
            listener.onLoaded(item);
        }
    }

    protected void shown() {
        if (listener != null) {
            listener.onShow(item);
        }
    }

    protected void clicked() {
        if (listener != null) {
            listener.onClick(item);
        }
    }

    protected void closed() {
        if (listener != null) {
            listener.onClose(item);
        }
    }

    /**
     * Puts the view alone into the container, or else into the placement's container.
     */
    protected void place(View view) {
        // The loader's own container wins. With neither container set, the view is not added
        // anywhere.
        ViewGroup target = container != null ? container : reporter.container;
        if (target != null) {
            // Clearing first leaves only the newest ad view in the container.
            target.removeAllViews();
            target.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
