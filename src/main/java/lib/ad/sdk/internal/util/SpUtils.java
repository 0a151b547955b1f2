/*
 * Holds one private SharedPreferences file for the SDK, opened through the application context and
 * read with 0 or empty-string defaults.
 */
package lib.ad.sdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file. init must run before the getters and setters.
 */
public final class SpUtils {
    public static SharedPreferences preferences;

    public static synchronized void init(Context context) {
        // Only the first call opens the file, and later calls keep that instance; synchronized
        // stops two threads from both seeing null and opening it twice.
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences("wannuosili_sdk", Context.MODE_PRIVATE);
        }
    }

    public static long getLong(String key) {
        return preferences == null ? 0L : preferences.getLong(key, 0L);
    }

    public static String getString(String key) {
        return preferences == null ? "" : preferences.getString(key, "");
    }

    /**
     * Before init the value is dropped without an error; apply writes it to disk in the
     * background.
     */
    public static void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
