// Stand-in for the CloudCode video ad, not the real SDK: ready once the SDK was started; when
// shown its placeholder video plays to the end at once.
package com.cloudcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CloudCodeVideoAd {
    public interface Listener {
        void onReady();

        void onFailed(int code, String msg);

        void onStart();

        void onClick();

        void onComplete();

        void onClose();
    }

    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    public CloudCodeVideoAd(Activity activity, String adId, Listener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (CloudCodeInitializer.isInitialized()) {
                ready = true;
                listener.onReady();
            } else {
                listener.onFailed(2001, "sdk not initialized");
            }
        });
    }

    public void show(Activity activity) {
        main.post(() -> {
            if (!ready) {
                listener.onFailed(2002, "ad not ready");
                return;
            }
            ready = false;
            listener.onStart();
            listener.onComplete();
            listener.onClose();
        });
    }
}
