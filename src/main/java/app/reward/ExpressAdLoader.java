package app.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Shared flow of the GDT loaders: prepare builds the SDK's express view by reflection under the
 * channel package, start renders it, and the first successful render of the group is shown.
 */
public abstract class ExpressAdLoader<T> extends AdWrapperBase<T> implements NativeExpressADView.ADListener {
    public final Activity activity;
    public final String tag;
    public final String channelName;
    public final String packageName;
    public final ViewGroup container;
    public final String placement;
    public final AdItem item;
    public final ChannelListener listener;
    public NativeExpressADView view;

    protected ExpressAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, ChannelListener listener) {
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
        if (view == null && !TextUtils.isEmpty(item.getAdId())) {
            try {
                view = (NativeExpressADView) findConstructor(String.format("%s.%s", packageName, "ads.nativ.NativeExpressADView"),
                        Context.class, String.class, NativeExpressADView.ADListener.class).newInstance(activity, item.getAdId(), this);
            } catch (Exception e) {
                reportLookupError(tag, placement, item, e);
            }
        }
        return (T) this;
    }

    protected void start() {
        if (TextUtils.isEmpty(item.getAdId())) {
            reportFailure(tag, placement, item, 107, "adId empty error", true);
        } else if (view == null) {
            reportFailure(tag, placement, item, 105, "ad api object null", true);
        } else {
            if (listener != null) {
                listener.onRequest(item);
            }
            view.render();
        }
    }

    /**
     * Places or hands over the view of the winning ad; runs on the main thread.
     */
    protected abstract void show(NativeExpressADView view);

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        if (reporter.reportSuccess(item.getChannel(), placement, item.getAppId(), item.getAdId())) {
            if (listener != null) {
                listener.onLoaded(item);
            }
            show(view);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view, int code, String msg) {
        reportFailure(tag, placement, item, 107, String.format("on ad error, %d, %s", code, msg), true);
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        if (listener != null) {
            listener.onShow(item);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        if (listener != null) {
            listener.onClick(item);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        if (listener != null) {
            listener.onClose(item);
        }
    }

    /**
     * Puts the view alone into the container, or else into the placement's container.
     */
    protected void place(NativeExpressADView view) {
        ViewGroup target = container != null ? container : reporter.container;
        if (target != null) {
            target.removeAllViews();
            target.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
