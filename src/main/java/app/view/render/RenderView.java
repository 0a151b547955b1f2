/*
 * Layout that does no drawing of its own: render forwards to the listener given through
 * setRenderListener, which must be called first.
 */
package app.view.render;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * @Describe 将渲染交给监听器处理的View
 */

public class RenderView extends RelativeLayout {

    private RenderListener renderListener;

    public RenderView(Context context) {
        super(context);
    }

    public void render() {
        renderListener.render();
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }
}
