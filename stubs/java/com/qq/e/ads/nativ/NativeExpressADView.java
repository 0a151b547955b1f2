// Stand-in for the GDT express ad view, not the real SDK: a plain placeholder view that renders
// on the main thread once the SDK was started, and reports exposure, click and close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;

public class NativeExpressADView extends TextView {
    public interface ADListener {
        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view, int code, String msg);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final ADListener listener;
    private boolean exposed;

    public NativeExpressADView(Context context, String posId, ADListener listener) {
        super(context);
        this.listener = listener;
        setText("AD " + posId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (GDTADManager.getInstance().isInitialized()) {
                listener.onRenderSuccess(this);
            } else {
                listener.onRenderFail(this, 5001, "sdk not initialized");
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onADClosed(this);
    }

    /**
     * Exposure is reported once, on the first attach to a window, with no check that the view is
     * on screen, unlike the GDT SDK, which counts exposure from visibility.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }
}
