// Stand-in for the ad SDK's key-value store, not the real SDK: one SharedPreferences file.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedStore {
    private final SharedPreferences prefs;

    private SharedStore(Context context) {
        prefs = context.getSharedPreferences("sdk_shared_store", Context.MODE_PRIVATE);
    }

    public static SharedStore get(Context context) {
        return new SharedStore(context);
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        try {
            return prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
