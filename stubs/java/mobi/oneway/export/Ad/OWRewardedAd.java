// Stand-in for the OneWay SDK's reward video, not the real SDK: see OWVideoAd.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;

public class OWRewardedAd extends OWVideoAd {
    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        super(activity, placementId, listener);
    }
}
