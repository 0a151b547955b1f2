/*
 * Requests ads for one slot and source with ad type 5 and routes the outcome to an AdLoadListener.
 * A loaded ad list goes to the shared VideoAdManager, which keeps the first ad and tells the
 * listener. Data errors are copied into a new AdError for the listener, and reset clears the
 * manager's stored ad and listener.
 */
package app.drawvideo.loader;

import android.content.Context;
import android.view.View;

import app.ad.error.AdError;
import app.ad.request2.AdRequestTask;
import ad.callback2.AdEventListener;
import ad.model.AdInfo;

import java.util.List;

public class AdLauncher {

    private Context context;
    private String slotId, sourceId;
    private AdLoadListener listener;

    public AdLauncher(Context context, String slotId, String sourceId, AdLoadListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.sourceId = sourceId;
        this.listener = listener;
    }

    public void reset() {
        VideoAdManager.getInstance().reset();
    }

    public void load() {
        new AdRequestTask.Builder(context)
                .setSlotId(slotId)
                .setSourceId(sourceId)
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdViewShown(View adView) {

                    }

                    @Override
                    public void onAdListLoaded(List<AdInfo> adInfoList) {
                        // Only the list callback carries the result; VideoAdManager stores the
                        // first ad and calls the listener's onAdLoaded.
                        VideoAdManager.getInstance().loadAd(adInfoList, listener);
                    }

                    @Override
                    public void onAdClick(String clickUrl) {

                    }

                    @Override
                    public void onAdDataLoaded(AdError adError) {
                        // An error is passed on only when both a listener and an error exist, with
                        // its code and message copied unchanged.
                        if (listener != null && adError != null) {
                            listener.onError(new AdError(adError.getCode(), adError.getMessage()));
                        }
                    }
                })
                .build()
                .request(5);
    }

}
