/*
 * Callbacks for ad events: a click with its URL, a data-load result that carries an error, a
 * loaded list of ads, and an ad view being shown.
 */
package ad.callback2;

import android.view.View;

import app.ad.error.AdError;

import ad.model.AdInfo;

import java.util.List;

public interface AdEventListener {
    void onAdClick(String url);

    void onAdDataLoaded(AdError error);

    void onAdListLoaded(List<AdInfo> adInfoList);

    void onAdViewShown(View adView);
}
