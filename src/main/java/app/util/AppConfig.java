/*
 * Loads the install's device id from preferences, and on first run creates a random UUID and saves
 * it. init also restores oaid, while oid is left to callers. appDeviceId stays null until init has
 * run.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Process-wide ids of this install: a device id made once and kept in preferences, and the
 * advertising ids (oaid, oid) a caller may set.
 */
public class AppConfig {
    public static String appDeviceId;
    public static String oaid = "";
    public static String oid = "";

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("yd_app_config", Context.MODE_PRIVATE);
        appDeviceId = sp.getString("app_device_id", null);
        if (TextUtils.isEmpty(appDeviceId)) {
            appDeviceId = UUID.randomUUID().toString();
            sp.edit().putString("app_device_id", appDeviceId).apply();
        }
        // When nothing is stored, the oaid already held in memory is kept.
        oaid = sp.getString("oaid", oaid);
    }
}
