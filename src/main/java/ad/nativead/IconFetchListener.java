/*
 * Handles an icon config response under the "_icon" key. Returned ads go to a new AdViewBuilder;
 * otherwise a candidate picked by pickChannel goes to dispatchAd; otherwise requestSelfAd runs.
 */
package ad.nativead;

import ad.callback2.AdLoadListener;
import ad.launch.AdViewBuilder;
import ad.model.AdCandidate;
import ad.model.AdResponse;
import app.ad.error.AdError;

public class IconFetchListener implements AdLoadListener {
    public final IconLoadTask loadTask;

    public IconFetchListener(IconLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        // A null response does nothing, so loaded stays false and the timeout reports later.
        if (adResponse != null) {
            // adSource takes the response's errorMessage field before any branch runs.
            loadTask.iconAd.adSource = adResponse.errorMessage;
            if (adResponse.ads != null && adResponse.ads.size() > 0) {
                loadTask.iconAd.materialLoader = new AdViewBuilder();
                // The builder is stored on the IconAd and is given 8 and the int icon size; its
                // events come back through an IconAdLoadListener.
                loadTask.iconAd.materialLoader.setup(
                        loadTask.contextRef,
                        loadTask.slotId,
                        adResponse.ads,
                        8,
                        loadTask.iconAd.width,
                        loadTask.iconAd.height,
                        new IconAdLoadListener(IconFetchListener.this));
            } else if (adResponse.candidates != null && adResponse.candidates.size() > 0) {
                dispatch(loadTask.iconAd.pickChannel(adResponse.candidates));
            } else {
                loadTask.iconAd.requestSelfAd("_icon");
            }
        }
    }

    @Override
    public void onFailed(String error) {
        // Marks loaded so that the pending timeout does not report a second error.
        loadTask.iconAd.loaded = true;
        if (IconAd.getListener(loadTask.iconAd) == null) {
            return;
        }
        IconAd.getListener(loadTask.iconAd).onAdError(new AdError(error));
    }

    private void dispatch(AdCandidate candidate) {
        loadTask.iconAd.dispatchAd(candidate, "_icon");
    }
}
