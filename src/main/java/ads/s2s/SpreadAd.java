/*
 * Shows a server-to-server splash ad: load() checks the listener and activity, then constructs a
 * LogoAdLoader that renders into the splash container held by adRef and reports back to this
 * object as its AdEventListener. A shown view triggers showAd(), clicks are reported, and a data
 * failure goes through onError, which marks the ad finished before notifying the listener.
 */
package ads.s2s;

import android.view.View;

import java.util.List;

import app.ad.error.AdError;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.view.AdRegistry;
import app.ad.view.SpreadAdView;
import ad.nativead.SplashAd2;

public class SpreadAd extends SpreadAdView implements AdEventListener {

    private static int typeCode() {
        return 7;
    }

    @Override
    public void load() {
        Logger.d("YdSDK-S2S-Spread", "handle");
        if (this.listener == null) {
            Logger.log("回调监听未初始化");
            return;
        }
        if (this.activityRef == null) {
            this.listener.onAdError(new AdError("未能获取到上下文"));
            return;
        }

        // adRef must hold a SplashAd2, whose adContainer is the render target; constructing the
        // loader is the only call made here.
        new app.ads.banner2.LogoAdLoader(this.activityRef.get(), this.adCode, this.slotId, ((SplashAd2) adRef.get()).adContainer, this);
    }

    @Override
    public void onAdDataLoaded(AdError adError) {
        onError(adError);
    }

    @Override
    public void onAdListLoaded(List<AdInfo> adList) {
        Logger.d("YdSDK-S2S-Spread", "onNativeAdReceived");
    }

    @Override
    public void onAdViewShown(View view) {
        Logger.d("YdSDK-S2S-Spread", "onAdViewReceived");
        // When running is true the view is ignored and showAd() is not called.
        if (running) return;
        showAd();
    }

    @Override
    public void onAdClick(String clickUrl) {
        Logger.d("YdSDK-S2S-Spread", "onAdClick");
        reportClick(clickUrl);
    }

    @Override
    public void onError(AdError adError) {
        Logger.error("YdSDK-S2S-Spread", "disposeError, " + adError.toString());
        // finished is set before the listener check, so the state changes even with no listener.
        finished = true;
        if (listener == null) return;
        listener.onAdError(adError);
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Registers as "s2s_7" only when app.ads.banner2.LogoAdLoader can be loaded.
     */
    public static void register(AdRegistry adRegistry) {
        try {
            Class<?> cls = Class.forName("app.ads.banner2.LogoAdLoader");
            // A missing class lands in the catch, which prints the trace and skips registration.
            if (cls != null) adRegistry.register("s2s_" + typeCode(), SpreadAd.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
