/*
 * Reads app and device details on demand from a Context and from Build. Nothing is cached, so each
 * getter queries the system again on every call.
 */
package app.reward;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import app.ads.config.AdConfig;

/**
 * The app and device details the SDK's requests carry.
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * Looks up this app's own package. If the lookup fails, an empty PackageInfo comes back, so
     * callers get a null version name and "0" as the version code instead of an exception.
     */
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    public String getAppName() {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        return packageInfo().versionName;
    }

    public String getVersionCode() {
        // The int versionCode field is turned into decimal text; for example, 42 becomes "42".
        return String.valueOf(packageInfo().versionCode);
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getSdkVersion() {
        // Read from the static AdConfig.sdkVersion at call time, not from the app's package.
        return AdConfig.sdkVersion;
    }
}
