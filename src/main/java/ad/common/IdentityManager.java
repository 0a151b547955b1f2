/*
 * Caches channel, user id and device id in memory, backed by persistent string storage through
 * ServiceManager under fixed keys. A stored device id always wins. Otherwise one is built from the
 * channel text before its first '-', plus an encoded identifier and a type tag, then persisted so
 * later calls reuse it. The identifier comes from the first usable source among an app-provided
 * id, IMEI, Android ID and a random time-plus-UUID value. Setters update the cache and storage
 * together.
 */
package ad.common;

import android.text.TextUtils;

import app.util.AppConfig;
import app.util.DeviceInfo;
import app.util.ServiceManager;
import app.sdk.util.CryptoUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdentityManager {

    private static IdentityManager INSTANCE;
    private String cachedChannel;
    private String cachedUserId;
    private String cachedDeviceId;

    // False only when the id is made of '0'/'-' characters alone.
    private boolean isValidId(String id) {
        Pattern pattern = Pattern.compile("[0-]+");
        Matcher matcher = pattern.matcher(id);
        if (matcher.find()) {
            if (TextUtils.isEmpty(matcher.group())) {
                return false;
            } else {
                return !id.equals(matcher.group());
            }
        }
        return true;
    }

    /**
     * Double-checked locking builds only one instance once INSTANCE is set.
     */
    public static IdentityManager getInstance() {
        if (INSTANCE == null) {
            synchronized (IdentityManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdentityManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Drops the singleton so the next getInstance starts with empty caches. Persisted values
     * remain and are reloaded on demand.
     */
    public void reset() {
        INSTANCE = null;
    }

    public String getChannel() {
        // An empty cache is reloaded from storage on every call until a non-empty value is stored.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = ServiceManager.getInstance().getString(
                    "*R93zYH/FutYBB",
                    ""
            );
        }
        return cachedChannel;
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = ServiceManager.getInstance().getString(
                    "poR%o4[4MvEM",
                    ""
            );
        }

        // A persisted device id is always reused, so generation runs at most once while storage
        // keeps the value.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }

        // Without a channel no id is generated, and the empty cached value is returned.
        if (TextUtils.isEmpty(getChannel())) {
            return cachedDeviceId;
        }

        // The channel must contain '-'. Example: "abc-123" gives the prefix "abc_".
        int delimiterIndex = getChannel().indexOf("-");
        if (delimiterIndex == -1 || getChannel().length() <= delimiterIndex) {
            return cachedDeviceId;
        }

        String prefix = getChannel().substring(0, delimiterIndex) + "_";
        String validImei = DeviceInfo.getImei();
        String appDeviceId = AppConfig.appDeviceId;
        String androidId = DeviceInfo.getAndroidId();

        // Sources are tried in fixed priority, and each must be non-empty and pass isValidId. The
        // suffix ydtype101 to ydtype104 records which source was used.
        if (!TextUtils.isEmpty(appDeviceId) && isValidId(appDeviceId)) {
            cachedDeviceId = prefix + CryptoUtils.encode(AppConfig.appDeviceId, "") + "ydtype101";
        } else if (!TextUtils.isEmpty(validImei) && isValidId(validImei)) {
            cachedDeviceId = prefix + CryptoUtils.encode(validImei, "") + "ydtype102";
        } else if (!TextUtils.isEmpty(androidId) && isValidId(androidId)) {
            cachedDeviceId = prefix + CryptoUtils.encode(androidId, "") + "ydtype103";
        } else {
            // The fallback differs on every call. Persisting it below is what keeps the device id
            // stable afterwards.
            cachedDeviceId = prefix
                    + CryptoUtils.encode(System.currentTimeMillis()
                    + UUID.randomUUID().toString(), "") + "ydtype104";
        }

        if (!TextUtils.isEmpty(cachedDeviceId)) {
            ServiceManager.getInstance().putString(
                    "poR%o4[4MvEM",
                    cachedDeviceId
            );
        }
        return cachedDeviceId;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(cachedUserId)) {
            cachedUserId = ServiceManager.getInstance().getString(
                    "[EUDffFJ6qjt7{",
                    ""
            );
        }
        return cachedUserId;
    }

    /**
     * Updates memory and storage together so getChannel never returns a value different from the
     * stored one.
     */
    public void setChannel(String id) {
        this.cachedChannel = id;
        ServiceManager.getInstance().putString(
                "*R93zYH/FutYBB",
                id
        );
    }

    public void setUserId(String id) {
        this.cachedUserId = id;
        ServiceManager.getInstance().putString(
                "[EUDffFJ6qjt7{",
                id
        );
    }
}
