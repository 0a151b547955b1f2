/*
 * Receives BaseInfo's text replies or its failures, always on the main thread.
 */
package app.sdk.net;

public interface ResponseCallback {
    void onSuccess(String result);

    void onError(Exception e);
}
