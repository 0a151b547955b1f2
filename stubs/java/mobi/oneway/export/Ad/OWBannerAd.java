// Stand-in for the OneWay SDK's banner, not the real SDK: a plain placeholder view that loads on
// the main thread once the SDK is configured, and reports show, click and close.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.oneway.export.AdListener.OWAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWBannerAd extends TextView {
    private final String placementId;
    private final OWAdListener listener;
    private boolean shown;

    public OWBannerAd(Activity activity, String placementId, OWAdListener listener) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
        setText("BANNER " + placementId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xEE, 0xCC, 0x33));
        setOnClickListener(v -> listener.onAdClick(placementId));
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (OnewaySdk.isConfigured()) {
                listener.onAdReady();
            } else {
                listener.onSdkError(OnewaySdkError.NOT_CONFIGURED, "sdk not configured");
            }
        });
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onAdClose(placementId, OnewayAdCloseType.SKIPPED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onAdShow(placementId);
        }
    }
}
