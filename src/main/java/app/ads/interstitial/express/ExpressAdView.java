/*
 * Pairs a loaded interstitial view with a type tag. destroyView and renderView forward to
 * NativeExpressADView only when a view is set and the type is TYPE_EXPRESS; otherwise they do
 * nothing.
 */
package app.ads.interstitial.express;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

public class ExpressAdView {
    public final static int TYPE_EXPRESS = 1;// gdt模版
    public final static int TYPE_OTHER = 2;

    private View view;
    private int type;

    public ExpressAdView(int type) {
        this.type = type;
    }

    public View getView() {
        return view;
    }

    public void destroyView() {
        // The cast depends on TYPE_EXPRESS views being NativeExpressADView instances; setView
        // accepts any View.
        if (view != null && type == TYPE_EXPRESS) {
            ((NativeExpressADView) view).destroy();
        }
    }

    public void renderView() {
        if (view != null && type == TYPE_EXPRESS) {
            ((NativeExpressADView) view).render();
        }
    }

    public void setView(View view) {
        this.view = view;
    }
}
