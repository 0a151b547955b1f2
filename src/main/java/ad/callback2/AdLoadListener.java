/*
 * Receives the outcome of an ad load: either a parsed response or an error message.
 */
package ad.callback2;

import ad.model.AdResponse;

public interface AdLoadListener {

    void onAdLoaded(AdResponse response);
    void onFailed(String error);
}
