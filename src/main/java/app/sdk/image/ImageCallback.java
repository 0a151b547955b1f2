/*
 * Receives loadBytes results on the main thread: the body bytes, or the failure.
 */
package app.sdk.image;

public interface ImageCallback {
    void onSuccess(byte[] data);

    void onFailure(Exception e);
}
