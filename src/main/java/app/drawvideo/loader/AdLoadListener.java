/*
 * Receives a video ad's load result and its later playback and click events.
 */
package app.drawvideo.loader;

import app.ad.error.AdError;

public interface AdLoadListener {

    void onAdLoaded();

    void onError(AdError adError);

    void onClose();

    void onAdShow();

    void onComplete();

    void onAdClick(String clickUrl);
}
