/*
 * Adds a callback for a URL being opened to the shared error callback.
 */
package ad.callback;

public interface AdOpenListener extends AdListener {
    // 广告素材被打开的回调
    void onAdOpen(String url);
}
