/*
 * Singleton decoder for JSON answers with two paths: decodeRaw pulls Base64 bytes from the "data"
 * field, and parse maps the text onto a requested type. Failures on either path become
 * JSONException, so callers handle a single exception type.
 */
package app.reward;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Decodes the SDK's JSON answers: the raw form holds Base64 bytes in "data"; the parsed form fills
 * a JSONObject, JSONArray or String, or the public fields of a class named like the JSON keys.
 */
public class JsonCodec {
    private static final JsonCodec INSTANCE = new JsonCodec();

    public static JsonCodec getInstance() {
        return INSTANCE;
    }

    public byte[] decodeRaw(String json) throws JSONException {
        try {
            // A missing "data" field throws JSONException from getString. Malformed Base64 throws
            // IllegalArgumentException, which is caught below.
            return Base64.decode(new JSONObject(json).getString("data"), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new JSONException("data is not Base64: " + e.getMessage());
        }
    }

    public Object parse(String json, Class<?> type) throws JSONException {
        if (type == String.class) {
            return json;
        } else if (type == JSONArray.class) {
            return new JSONArray(json);
        }
        JSONObject object = new JSONObject(json);
        if (type == JSONObject.class) {
            return object;
        }
        try {
            // The type needs a public no-argument constructor. Only public instance fields whose
            // names match a JSON key are set; all other fields keep their defaults.
            Object result = type.newInstance();
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && object.has(field.getName())) {
                    Object value = object.get(field.getName());
                    // String fields take any JSON value as text, so {"id": 5} puts "5" into a
                    // String id. Other field types must accept the value as parsed, or set throws
                    // IllegalArgumentException.
                    field.set(result, field.getType() == String.class ? String.valueOf(value) : value);
                }
            }
            return result;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new JSONException("cannot fill " + type.getName() + ": " + e);
        }
    }
}
