/*
 * Runs HTTP requests on a shared cached thread pool and hands the results back on the main looper.
 * get, post and postWithHeaders decode the reply as UTF-8 text for a ResponseCallback, while
 * loadBytes passes the raw bytes to an ImageCallback. Every path goes through execute, which
 * rewrites the host when the override property is set, sends a form body only when params is
 * non-null, and turns any non-2xx status into an IOException. Subclasses supply getDefaultParams,
 * which is merged under the caller's fields on every POST.
 */
package app.sdk.image;

import android.os.Handler;
import android.os.Looper;

import app.sdk.net.ResponseCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's HTTP client: requests run on a background pool, callbacks arrive on the main thread.
 * POST bodies are form-encoded and carry getDefaultParams() besides the caller's fields.
 * The system property "adsdk.server" (e.g. http://127.0.0.1:8080) replaces the scheme and host of
 * the placeholder ".example" hosts the SDK names.
 */
public abstract class BaseInfo {
    /**
     * A cached pool gives each concurrent request its own thread and reuses idle ones, with no
     * upper limit on the thread count.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread started
     * the request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Called on a worker thread inside execute for each POST. It must return a map, because the
     * HashMap copy at the merge step throws on null and the request then ends in onError.
     */
    public abstract Map<String, String> getDefaultParams();

    public void get(String url, ResponseCallback callback) {
        // A null params map is what makes execute skip the body and send a plain GET.
        send(url, null, Collections.<String, String>emptyMap(), callback);
    }

    public void post(String url, Map<String, Object> params, ResponseCallback callback) {
        send(url, params, Collections.<String, String>emptyMap(), callback);
    }

    public void postWithHeaders(String url, Map<String, String> headers, Map<String, Object> params, ResponseCallback callback) {
        send(url, params, headers, callback);
    }

    public void loadBytes(final String url, final ImageCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // There are no params, so this is always a GET, and the bytes reach the
                    // callback without the text decoding that send applies.
                    final byte[] data = execute(url, null, Collections.<String, String>emptyMap());
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed, and the result is then dropped.
                            if (callback != null) callback.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    private void send(final String url, final Map<String, Object> params, final Map<String, String> headers, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decoded as UTF-8 whatever charset the response declares.
                    final String text = new String(execute(url, params, headers), "UTF-8");
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(text);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any failure ends here on the main thread, including the IOException
                            // for a non-2xx status, a malformed URL or a timeout.
                            if (callback != null) callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private byte[] execute(String url, Map<String, Object> params, Map<String, String> headers) throws Exception {
        String server = System.getProperty("adsdk.server");
        if (server != null) {
            url = url.replaceFirst("^https?://[^/]+\\.example(:\\d+)?", server);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for every read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Caller headers are applied first, so for a POST the Content-Type set further down
        // replaces any Content-Type the caller gave.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (params != null) {
            // Defaults are copied first and the caller's params are put over them. If both define
            // "uid", the caller's value is sent.
            Map<String, Object> form = new HashMap<String, Object>(getDefaultParams());
            form.putAll(params);
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> entry : form.entrySet()) {
                // A Map value is sent as JSON object text, for example {"w":320}. Other values go
                // through String.valueOf, so a null value is sent as the text null.
                Object value = entry.getValue() instanceof Map ? new JSONObject((Map) entry.getValue()) : entry.getValue();
                if (body.length() > 0) body.append('&');
                // Pairs follow HashMap iteration order, not insertion order. URLEncoder applies
                // form encoding, in which a space becomes '+'.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
            // Even an empty params map produces a POST, because the defaults still form a body.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        // The connection is closed and the error body is never read. The message carries the
        // status and the possibly rewritten URL.
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new java.io.IOException("HTTP " + code + " " + url);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        in.close();
        conn.disconnect();
        return bytes.toByteArray();
    }
}
