/*
 * Receives load, error, show, click and completion events from one DrawVideoView.
 */
package app.drawvideo.view;

import app.ad.error.AdError;

public interface DrawVideoListener {

    void onAdLoaded();

    void onError(AdError adError);

    void onAdShow();

    void onAdClick(String clickUrl);

    void onComplete();

}
