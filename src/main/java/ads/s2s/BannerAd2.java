/*
 * Shows a server-to-server banner: load() checks the listener and activity, then sends an
 * AdRequestTask whose callbacks drive everything else. When a view arrives it is wrapped with a
 * corner logo, swapped into the container and shown, and a click on adView ends the ad through
 * finishAd(). Request failures go through onError, which sets loaded before notifying the
 * listener. register() adds the class to the registry under "s2s_99" only if LogoAdLoader can be
 * loaded.
 */
package ads.s2s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.ByteArrayInputStream;
import java.util.List;

import app.ad.error.AdError;
import app.util.Logger;
import app.sdk.image.ImageCallback;
import ad.callback2.AdEventListener;
import app.image.SdkVersionInfo;
import ad.model.AdInfo;
import app.ad.view.AdRegistry;
import app.ad.view.ScreenAdView;
import app.ad.request2.AdRequestTask;

public class BannerAd2 extends ScreenAdView {

    private static int typeCode() {
        // The registry key is "s2s_" plus this value, so 99 yields "s2s_99".
        return 99;
    }

    /**
     * Registers as "s2s_99" only when app.ads.banner2.LogoAdLoader can be loaded.
     */
    public static void register(AdRegistry adRegistry) {
        try {
            Class<?> cls = Class.forName("app.ads.banner2.LogoAdLoader");
            // A missing class lands in the catch, which prints the trace and leaves the key
            // unregistered.
            if (cls != null) adRegistry.register("s2s_" + typeCode(), BannerAd2.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(AdError adError) {
        // loaded is set before the listener check, so the state changes even when no listener is
        // attached.
        loaded = true;
        if (this.listener == null) return;
        this.listener.onAdError(adError);
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void load() {
        // Without a listener there is nobody to report to, so the failure is only logged, while a
        // missing activity reference goes to the listener as an error.
        if (this.listener == null) {
            Logger.log("回调监听未初始化");
            return;
        }
        if (this.activityRef == null) {
            this.listener.onAdError(new AdError("未能获取到上下文"));
            return;
        }

        // Width and height are passed as 0; results come back only through the anonymous
        // AdEventListener below.
        new AdRequestTask.Builder(this.activityRef.get())
                .setSlotId(this.adCode)
                .setSourceId(this.slotId)
                .setWidth(0).setHeight(0)
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdListLoaded(List<AdInfo> ads) {

                    }

                    @Override
                    public void onAdViewShown(View view) {
                        // When running is true the arriving view is ignored and the container is
                        // left unchanged.
                        if (running) return;
                        View wrappedView = wrapBanner(activityRef.get(), view);

                        // Clearing first keeps a single wrapped banner in the container if views
                        // arrive more than once.
                        container.removeAllViews();
                        container.addView(wrappedView);
                        show();

                        // The click handler goes on the inherited adView, not on the wrapped view
                        // just added; with adView null no click handler is set.
                        if (adView != null) {
                            adView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finishAd();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdClick(String clickUrl) {
                        // Clicks are only reported here; the route to finishAd() is the adView
                        // click handler above.
                        reportClick(clickUrl);
                    }

                    @Override
                    public void onAdDataLoaded(AdError adError) {
                        // A load failure goes through onError, so loaded is set the same way as
                        // for any other error.
                        onError(adError);
                    }
                }).build().request(7);
    }

    /**
     * Builds a RelativeLayout that holds src, with a logo ImageView pinned to the bottom-right
     * corner; the logo is added after src so it draws above it.
     */
    private View wrapBanner(Context context, View src) {
        final RelativeLayout container = new RelativeLayout(context);
        container.addView(src);

        ImageView logo = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(params);
        // The logo loads asynchronously, so the container is returned at once with an empty
        // ImageView; on failure the ImageView stays empty.
        SdkVersionInfo.getInstance().loadBytes("http://static.adlogo.example/ad.png", new ImageCallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(final byte[] data) {
                // decodeStream returns null for bytes it cannot decode, and setting a null bitmap
                // leaves the logo blank.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                logo.setImageBitmap(bitmap);
            }
        });
        container.addView(logo);
        return container;
    }
}
