/*
 * Handles the config response for a BannerLoadTask and takes one of three paths under the
 * "_banner" key. Returned ads are built into views, otherwise a candidate picked by pickChannel
 * goes to dispatchAd, otherwise requestSelfAd runs.
 */
package ad.nativead;

import ad.callback2.AdLoadListener;
import ad.launch.AdViewBuilder;
import ad.model.AdCandidate;
import ad.model.AdResponse;
import app.ad.error.AdError;

public class BannerFetchListener implements AdLoadListener {
    public final BannerLoadTask loadTask;

    public BannerFetchListener(BannerLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onAdLoaded(AdResponse adResponse) {
        // A null response takes none of the paths, so loaded stays false and the timeout reports
        // later.
        if (adResponse != null) {
            // adSource takes the response's errorMessage field before any branch runs.
            loadTask.bannerAd.adSource = adResponse.errorMessage;
            if (adResponse.ads != null && adResponse.ads.size() > 0) {
                loadTask.bannerAd.materialLoader = new AdViewBuilder();
                // The builder is stored on the BannerAd and is given the size truncated to int;
                // its events come back through a BannerAdLoadListener that holds this fetch
                // listener.
                loadTask.bannerAd.materialLoader.setup(
                        loadTask.contextRef,
                        loadTask.slotId,
                        adResponse.ads,
                        1,
                        (int)loadTask.bannerAd.width,
                        (int)loadTask.bannerAd.height,
                        new BannerAdLoadListener(BannerFetchListener.this));
            } else if (adResponse.candidates != null && adResponse.candidates.size() > 0) {
                dispatch(loadTask.bannerAd.pickChannel(adResponse.candidates));
            } else {
                loadTask.bannerAd.requestSelfAd("_banner");
            }
        }
    }

    @Override
    public void onFailed(String error) {
        // Marks loaded so that the pending timeout does not report a second error.
        loadTask.bannerAd.loaded = true;
        if (BannerAd.getListener(loadTask.bannerAd) == null) {
            return;
        }
        BannerAd.getListener(loadTask.bannerAd).onAdError(new AdError(error));
    }

    private void dispatch(AdCandidate candidate) {
        loadTask.bannerAd.dispatchAd(candidate, "_banner");
    }
}
