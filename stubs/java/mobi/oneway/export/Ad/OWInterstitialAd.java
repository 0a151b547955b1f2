// Stand-in for the OneWay SDK's interstitial video, not the real SDK: see OWVideoAd.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;

public class OWInterstitialAd extends OWVideoAd {
    public OWInterstitialAd(Activity activity, String placementId, OWInterstitialAdListener listener) {
        super(activity, placementId, listener);
    }
}
