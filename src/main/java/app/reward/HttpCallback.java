/*
 * Four outcomes of one request, each tagged with the URL it answers: raw bytes, a parsed object, a
 * failure code or an error.
 */
package app.reward;

/**
 * Answer of HttpHelper.request. T names the type the JSON body is parsed into; the raw form
 * carries the decoded bytes instead.
 */
public interface HttpCallback<T> {
    void onRawSuccess(String url, byte[] data, String sign);

    void onSuccess(String url, Object data, String sign);

    void onFailure(String url, int code, String msg);

    void onError(String url, int code, String msg);
}
