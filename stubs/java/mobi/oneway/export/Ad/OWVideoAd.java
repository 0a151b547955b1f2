// Stand-in for the OneWay SDK's full-screen video ad, not the real SDK: it is ready once the SDK
// is configured, and when shown its placeholder video plays to the end at once. The kind of the
// ad shown last is kept.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import mobi.oneway.export.AdListener.OWAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWVideoAd {
    public static volatile String lastShown;
    private final String placementId;
    private final OWAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    OWVideoAd(Activity activity, String placementId, OWAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (OnewaySdk.isConfigured()) {
                ready = true;
                listener.onAdReady();
            } else {
                listener.onSdkError(OnewaySdkError.NOT_CONFIGURED, "sdk not configured");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        main.post(() -> {
            if (!ready) {
                listener.onSdkError(OnewaySdkError.SHOW_ERROR, "ad not ready");
                return;
            }
            ready = false;
            lastShown = getClass().getSimpleName();
            listener.onAdShow(placementId);
            listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, "");
            listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED);
        });
    }
}
