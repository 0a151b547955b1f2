/*
 * Base for a manager's single placement load. It reads the placement's settings from
 * SdkInitializer once, at construction, and passes itself to SerialParallelLoader as both callback
 * and listener. It answers the loader's setting queries and implements every channel listener
 * event as empty, so a manager subclass overrides only what it forwards.
 */
package app.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.fn.sdk.library.AdService;

import java.util.ArrayList;
import java.util.List;

/**
 * One load of a placement by a manager: it gives the loader the placement's settings and takes
 * every channel event; a manager overrides the events its public listener has.
 */
abstract class PlacementLoad implements AdCallback, BannerAdListener, SplashAdListener, CloudCodeListener, FeedAdListener {
    private final String placementId;
    private final String[] loadMethods;
    /**
     * Null when SdkInitializer has no placement for the id; the getters below then fall back to
     * defaults.
     */
    private final AdService.Placement placement;

    PlacementLoad(String placementId, String... loadMethods) {
        this.placementId = placementId;
        this.loadMethods = loadMethods;
        this.placement = SdkInitializer.getInstance().getPlacement(placementId);
    }

    /**
     * Loads the placement's channels into the container; an unknown placement ends in 107.
     */
    void start(Activity activity, ViewGroup container) {
        // With no placement, the loader still starts, but with an empty entry list.
        List<AdItem> ads = placement == null ? new ArrayList<>() : placement.ads;
        SerialParallelLoader.create().withActivity(activity).withContainer(container).withCallback(this)
                .withListener(this).withPlacement(placementId).withAds(ads).start();
    }

    @Override
    public String getAdId() {
        return placementId;
    }

    @Override
    public int getGroupSize() {
        return placement == null ? 1 : placement.groupSize;
    }

    @Override
    public long getTimeout() {
        return placement == null ? 0 : placement.timeout;
    }

    /**
     * The time a splash stays up: the placement's timeout, or 5000 ms.
     */
    @Override
    public int getValue() {
        // A timeout of 0 or less gives 5000, and a timeout of 3000 gives 3000; the long is
        // narrowed to int.
        return getTimeout() <= 0 ? 5000 : (int) getTimeout();
    }

    @Override
    public String[] getLoadMethods() {
        // This is the same array passed to the constructor, for example loadInterstitialAd and
        // loadInterstitial for interstitials.
        return loadMethods;
    }

    @Override
    public void onRequest(AdItem item) { }

    @Override
    public void onLoaded(AdItem item) { }

    @Override
    public void onClick(AdItem item) { }

    @Override
    public void onShow(AdItem item) { }

    @Override
    public void onClose(AdItem item) { }

    @Override
    public void onComplete(AdItem item) { }

    @Override
    public void onSkip(AdItem item) { }

    @Override
    public void onReward(AdItem item) { }

    @Override
    public void onPlayStart(AdItem item) { }

    @Override
    public void onPlayEnd(AdItem item) { }

    @Override
    public void onViews(AdItem item, List<View> views) { }
}
