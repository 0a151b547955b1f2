/*
 * Turns a map into a JSONObject, as BaseInfo does for map-valued form fields.
 */
package app.sdk.net;

import org.json.JSONObject;

import java.util.Map;

public class JsonBuilder {
    /** A JSON object of the map; nested maps become nested objects. */
    public static JSONObject build(Map<String, Object> data) {
        return new JSONObject(data);
    }
}
