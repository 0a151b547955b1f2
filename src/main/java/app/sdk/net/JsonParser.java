/*
 * Parses reply text into a JSONObject, turning null input or any parse failure into null instead
 * of an exception.
 */
package app.sdk.net;

import org.json.JSONObject;

public class JsonParser {
    /** The reply as a JSON object, or null when it is empty or not JSON. */
    public static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
