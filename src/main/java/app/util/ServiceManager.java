/*
 * A lazily created singleton over the "yd_sdk_store" preferences file. Until init supplies a
 * Context, reads return the default and writes are silently dropped.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Persistent key/value store of the SDK (SharedPreferences). */
public class ServiceManager {
    private static ServiceManager instance;
    private SharedPreferences preferences;

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("yd_sdk_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        if (preferences != null) preferences.edit().putString(key, value).apply();
    }
}
