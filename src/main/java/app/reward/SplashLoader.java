package app.reward;

import android.app.Activity;
import android.view.View;

import com.fn.sdk.library.AdItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Kuaishou splash: the SDK's splash view fills the placement's container until it ends.
 */
public class SplashLoader extends KsAdLoader<SplashLoader> implements KsLoadManager.SplashScreenAdListener, KsSplashScreenAd.SplashScreenAdInteractionListener {

    public SplashLoader(Activity activity, String tag, String channelName, String packageName, String placement, AdItem item, CloudCodeListener listener) {
        super(activity, tag, channelName, packageName, null, placement, item, listener);
    }

    public SplashLoader load() {
        start();
        return this;
    }

    @Override
    protected void fetch() {
        KsAdSDK.getLoadManager().loadSplashScreenAd((KsScene) ad, this);
    }

    @Override
    protected void show(View view) {
        loaded();
        place(view);
    }

    @Override
    public void onRequestResult(int adCount) {
        Logger.debug(tag, "splash ads: " + adCount);
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd splashAd) {
        if (won()) {
            show(splashAd.getView(activity, this));
        }
    }

    @Override
    public void onAdShowStart() {
        shown();
    }

    @Override
    public void onAdShowEnd() {
        closed();
    }

    @Override
    public void onAdShowError(int code, String extra) {
        Logger.logError(tag, new AdError(code, extra));
        closed();
    }

    @Override
    public void onSkippedAd() {
        closed();
    }
}
