/*
 * Draw video callbacks: a list of ad Views, clicks with a tracking URL, and show.
 */
package ad.callback;

import android.view.View;

import java.util.List;

public interface DrawVideoAdListener extends AdListener {
    void onAdsLoaded(List<View> ads);
    void onAdClick(String trackingUrl);
    void onAdShow();
}
