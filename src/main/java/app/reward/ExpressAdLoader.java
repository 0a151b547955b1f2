/*
 * Base for loaders built on NativeExpressADView. create makes the view with this loader as its
 * listener, and fetch asks the view to render. A successful render reaches the subclass's show
 * only when won() is true. Render failures, exposures, clicks and closes are forwarded to the
 * shared ChannelAdLoader helpers.
 */
package app.reward;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Shared flow of the GDT loaders: the SDK's express view is rendered, and the winning view is
 * placed or handed over by show.
 */
public abstract class ExpressAdLoader<T> extends ChannelAdLoader<T> implements NativeExpressADView.ADListener {

    protected ExpressAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // The activity serves as the Context and the entry's ad id as the SDK's id. Passing this
        // routes every view callback back into this loader.
        return construct("ads.nativ.NativeExpressADView",
                new Class<?>[]{Context.class, String.class, NativeExpressADView.ADListener.class}, activity, item.getAdId(), this);
    }

    @Override
    protected void fetch() {
        ((NativeExpressADView) ad).render();
    }

    /**
     * Places or hands over the view of the winning ad and tells the listener; runs on the main
     * thread.
     */
    protected abstract void show(NativeExpressADView view);

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        // A render for an entry where won() is false is dropped without reaching show.
        if (won()) {
            show(view);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view, int code, String msg) {
        failed(code, msg);
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        shown();
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        clicked();
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        closed();
    }
}
