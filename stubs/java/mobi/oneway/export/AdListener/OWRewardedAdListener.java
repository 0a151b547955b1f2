// Stand-in for the OneWay SDK's reward video listener, not the real SDK.
package mobi.oneway.export.AdListener;

public interface OWRewardedAdListener extends OWAdListener {
}
