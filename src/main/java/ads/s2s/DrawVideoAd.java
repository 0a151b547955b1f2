/*
 * Serves draw video ads from the server-to-server source. load either reuses creatives already
 * held in adItems or requests them with AdRequestTask, and showViews wraps every creative in a
 * DrawVideoView and hands the whole list to drawListener at once. Request failures, an empty
 * result and playback errors all go through onError, which does nothing when no listener is set.
 * Only the show and click events of each view are forwarded; load and completion callbacks are
 * ignored.
 */
package ads.s2s;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.ad.view.AdRegistry;
import app.ad.view.DrawVideoAdapter;
import app.ad.error.AdError;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.drawvideo.view.DrawVideoListener;
import app.drawvideo.view.DrawVideoView;
import app.ad.request2.AdRequestTask;

/**
 * S2S Draw 视频广告
 */
public class DrawVideoAd extends DrawVideoAdapter {

    /**
     * Unlike the other adapters, this one registers unconditionally, under the key "s2s_12".
     */
    public static void register(AdRegistry registry) {
        registry.register("s2s_" + getAdType(), DrawVideoAd.class);
        Logger.debug("YdSDK-S2S-DrawVideo", "load");
    }

    private static int getAdType() {
        return 12;
    }

    @Override
    public void load() {
        if (drawListener == null) {
            onError(new AdError("回调监听未初始化"));
            return;
        }
        if (activityRef == null) {
            onError(new AdError("未能获取到上下文"));
            return;
        }
        // Creatives that are already present skip the network request entirely.
        if (adItems != null && adItems.size() > 0) {
            showViews(adItems);
        } else {
            loadAds();
        }
    }

    private void loadAds() {
        // 请求广告数据
        new AdRequestTask.Builder(activityRef.get())
                .setSlotId(adCode) // 广告位
                .setSourceId(slotId)
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdListLoaded(List<AdInfo> ads) {
                        // A null or empty list is reported as an error, so a successful callback
                        // never carries zero ads.
                        if (ads != null && ads.size() > 0) {
                            showViews(ads);
                        } else {
                            onError(new AdError("获取广告数量为0"));
                        }
                    }

                    @Override
                    public void onAdDataLoaded(AdError error) {
                        onError(error);
                    }

                    @Override
                    public void onAdViewShown(View adView) {

                    }

                    @Override
                    public void onAdClick(String clickUrl) {

                    }
                })
                .build()
                .request(getAdType());
    }

    @Override
    public void onError(AdError adError) {
        if (drawListener == null) {
            return;
        }
        drawListener.onAdError(adError);
    }

    /**
     * Builds one view per creative, in list order, on the activity held by activityRef.
     */
    private void showViews(@NonNull List<AdInfo> ads) {
        List<View> views = new ArrayList<>();
        for (AdInfo creative : ads) {
            views.add(new DrawVideoView(
                    activityRef.get(),
                    adCode,
                    creative,
                    new DrawVideoListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdShow() {
                            if (drawListener != null) {
                                drawListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdClick(String clickUrl) {
                            if (drawListener != null) {
                                drawListener.onAdClick(clickUrl);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(AdError error) {
                            // Keeps the original error code but prefixes the message with a
                            // playback-error label before passing it on.
                            DrawVideoAd.this.onError(new AdError(error.getCode(), "播放错误" + error.getMessage()));
                        }
                    }
            ));
        }
        // There is no null check here; showViews is reached only after load has confirmed that
        // drawListener is set.
        drawListener.onAdsLoaded(views);
    }
}
