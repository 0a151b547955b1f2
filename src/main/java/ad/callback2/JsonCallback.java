/*
 * Receives either a successful JSON object result or a failure message string.
 */
package ad.callback2;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject result);

    void onFailed(String error);
}
