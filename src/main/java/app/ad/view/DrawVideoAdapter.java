/*
 * Draw-video adapter base. After the common setup it fetches the listener the engine keeps for
 * this slot under the "_draw_video" key.
 */
package app.ad.view;

import android.content.Context;

import ad.callback.DrawVideoAdListener;
import ad.model.AdCandidate;
import ad.nativead.AdManager;
import app.ad.error.AdError;

/** An adapter of the draw-video feed; its listener is the engine's "_draw_video" callback. */
public abstract class DrawVideoAdapter extends AdAdapter {
    public DrawVideoAdListener drawListener;

    @Override
    public void initialize(Context context, AdManager manager, AdCandidate candidate) {
        super.initialize(context, manager, candidate);
        // If that entry is not a DrawVideoAdListener, the cast throws ClassCastException, which
        // AdAdapter.create catches before returning null.
        drawListener = (DrawVideoAdListener) manager.getCachedAd(adCode, "_draw_video");
    }

    public abstract void onError(AdError adError);
}
