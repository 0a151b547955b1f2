/*
 * Interstitial adapter base: ready means loaded, the back key is not consumed by default, and
 * closing runs stop, which sets closed.
 */
package app.ad.view;

import android.view.KeyEvent;

/** An interstitial adapter: ready state, back key and close. */
public abstract class InterstitialAdapter extends AdAdapter {
    public boolean isReady() {
        return loaded;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onClose() {
        stop();
    }
}
