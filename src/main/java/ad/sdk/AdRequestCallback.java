/*
 * Contract for loading the three ad kinds. Results arrive through each kind's LoadListener, and
 * splash loads also take a timeout.
 */
package ad.sdk;

public interface AdRequestCallback {
    void loadRewardVideoAd(AdRequest request, RewardVideoAd.LoadListener listener);
    
    void loadNativeAd(AdRequest request, NativeAd.LoadListener listener);
    
    void loadSplashAd(AdRequest request, SplashAd.LoadListener listener, long timeout);
}
