/*
 * Singleton HTTP GET client that runs each request as a task on a shared cached thread pool and
 * reports back through ResponseCallback. On a 2xx status, the body, status message and Sign header
 * are packed into an HttpData. All callbacks run on the pool thread, never on the caller's thread.
 */
package app.reward;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GETs a URL with headers on a background thread: a 2xx answer goes to onSuccess with the body and
 * the Sign header, any other status to onFailure, an I/O error to onError.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent sends do not
     * queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public interface ResponseCallback {
        void onSuccess(String url, HttpData httpData);

        void onFailure(String url, int code, String message);

        void onError(String url, int code, String message);
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void send(final String url, final Map<String, String> headers, final ResponseCallback callback) {
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Both timeouts are 10 s. A timeout surfaces as an IOException and so ends in
                    // onError.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    int code = connection.getResponseCode();
                    // Integer division picks the status class: 204 gives 2 and passes, while 302
                    // gives 3 and goes to onFailure without the body being read.
                    if (code / 100 != 2) {
                        callback.onFailure(url, code, connection.getResponseMessage());
                        // Returning inside try still runs the finally block, so the connection is
                        // disconnected on this path too.
                        return;
                    }
                    HttpData data = new HttpData();
                    data.setResponseCode(code);
                    data.setDetail(connection.getResponseMessage());
                    data.setSign(connection.getHeaderField("Sign"));
                    data.setJsonStr(read(connection.getInputStream()));
                    callback.onSuccess(url, data);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Errors carry code -1, since no HTTP status is known.
                callback.onError(url, -1, e.getMessage());
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
