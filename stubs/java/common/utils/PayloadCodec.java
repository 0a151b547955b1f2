// Stand-in for the ad SDK's request body codec, not the real SDK: the JSON text gzipped and
// Base64-encoded under the key "message"; decode reverses it (null when the text is not such a
// body).
package common.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class PayloadCodec {
    public static JSONObject encode(JSONObject payload) {
        JSONObject wrapped = new JSONObject();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            }
            wrapped.put("message", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | JSONException e) {
            return payload;
        }
        return wrapped;
    }

    public static String decode(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return null;
        }
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = gzip.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
