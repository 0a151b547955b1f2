// Stand-in for the OneWay SDK's interstitial listener, not the real SDK.
package mobi.oneway.export.AdListener;

public interface OWInterstitialAdListener extends OWAdListener {
}
