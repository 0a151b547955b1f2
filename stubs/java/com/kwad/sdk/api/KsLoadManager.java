// Stand-in for the Kuaishou ad SDK's load manager, not the real SDK: answers on the main thread
// with a placeholder ad once the SDK was started.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adCount);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        main.post(() -> {
            if (KsAdSDK.isInitialized()) {
                // Always reports one ad here; the real SDK reports how many ads the request
                // returned.
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
            } else {
                listener.onError(40001, "sdk not initialized");
            }
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        main.post(() -> {
            if (KsAdSDK.isInitialized()) {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene.getPosId())));
            } else {
                listener.onError(40001, "sdk not initialized");
            }
        });
    }
}
