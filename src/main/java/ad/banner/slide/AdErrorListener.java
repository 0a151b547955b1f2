/*
 * Callback that receives an int code and a text message from the banner classes.
 */
package ad.banner.slide;

public interface AdErrorListener {
    void onError(int code, String message);
}
