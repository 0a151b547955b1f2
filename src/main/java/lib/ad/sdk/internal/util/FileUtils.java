/*
 * Runs the SDK's network and file work on a shared cached thread pool and hands results back to
 * the main thread through a Handler where a caller needs them. Every network call goes through
 * http, which sends a GET or a JSON POST and returns the whole body as bytes. requestAd,
 * downloadFile, loadImage and the log classes all build on it. The host is read again on each
 * call, so a change to the property applies from the next request.
 */
package lib.ad.sdk.internal.util;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import ad.sdk.AdSdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Files and the SDK's HTTP calls. The ad service's address is the setting "wannuosili.ad.host"
 * (a system property), by default a service on this machine.
 */
public final class FileUtils {
    /**
     * A cached pool adds a thread when all are busy, so requests, downloads and image loads run in
     * parallel.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    /**
     * Posts results back to the main thread, where callbacks and view updates run.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(String data);

        void onError(int code, String message);
    }

    public static String getHost() {
        return System.getProperty("wannuosili.ad.host", "http://127.0.0.1:8790");
    }

    /** Null-safe: a null list or a missing file is skipped. */
    public static void deleteFiles(List<String> paths) {
        if (paths == null) return;
        for (String path : paths) {
            // File.delete returns false for a missing file rather than throwing, so such paths are
            // passed over; empty entries are skipped.
            if (!TextUtils.isEmpty(path)) new File(path).delete();
        }
    }

    /**
     * Deletes the children depth first, because a directory can only be removed once it is empty,
     * and then the directory itself.
     */
    public static void deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDirectory(child);
                else child.delete();
            }
        }
        dir.delete();
    }

    /** Asks the ad service for the slot's bids; the callback runs on the main thread. */
    public static void requestAd(final String slotId, final RequestCallback callback) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("slot_id", slotId);
                    body.put("app_id", AdSdk.getAppId());
                    body.put("channel", AdSdk.getChannel());
                    body.put("sdk_version", AdSdk.getVersion());
                    body.put("package_name", AppInfoUtils.packageName);
                    body.put("app_version", AppInfoUtils.versionName);
                    body.put("oaid", SpUtils.getString("wannuosili_app_oaid"));
                    // The reply is decoded in full as UTF-8. Any failure, including a non-2xx
                    // status, reaches onError with code -1 and the exception message, or the text
                    // null when there is none.
                    final String data = new String(http(getHost() + "/ad/request", body.toString()), "UTF-8");
                    // Exactly one of onSuccess or onError is posted for each request.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        });
    }

    /** Fetches url into dir under its last path segment, in the background. */
    public static void downloadFile(final String url, final File dir) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole file is fetched before anything is written, so a failed download
                    // leaves no file behind.
                    byte[] bytes = http(url, null);
                    dir.mkdirs();
                    // The name is the last path segment, so a URL ending in /a.apk saves a.apk,
                    // and a URL without a path uses its hash code. An existing file with that name
                    // is replaced.
                    String name = Uri.parse(url).getLastPathSegment();
                    OutputStream out = new FileOutputStream(new File(dir, TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name));
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** Shows placeholderRes (if not 0) until the image at url is loaded into view. */
    public static void loadImage(final String url, int placeholderRes, final ImageView view) {
        // The placeholder is set right away on the calling thread, which must be the main thread
        // since it touches the view.
        if (placeholderRes != 0) view.setImageResource(placeholderRes);
        // An empty url leaves only the placeholder.
        if (TextUtils.isEmpty(url)) return;
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = http(url, null);
                    final android.graphics.Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Bytes that do not decode as an image give null and leave the
                            // placeholder in place; fetch errors do the same.
                            if (bitmap != null) view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        });
    }

    /** GET when body is null, else POST of a JSON body; fails on any non-2xx status. */
    public static byte[] http(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are 10 seconds: one for connecting and one for each wait on data.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Integer division checks the status class: 204 / 100 is 2 and passes, while 302 or
            // 404 throw with their code.
            if (code / 100 != 2) throw new java.io.IOException("HTTP " + code);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; the whole body is
            // held in memory.
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            in.close();
            return buf.toByteArray();
        } finally {
            // The connection is released on success and on every error.
            conn.disconnect();
        }
    }
}
