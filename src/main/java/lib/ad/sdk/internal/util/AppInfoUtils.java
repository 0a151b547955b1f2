/*
 * Fills three package-private fields with the host app's package name, version name and label;
 * FileUtils.requestAd reads the first two.
 */
package lib.ad.sdk.internal.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The host app's package, version and label, read once at init and sent with every ad request.
 */
public final class AppInfoUtils {
    static String packageName = "";
    static String versionName = "";
    static String appName = "";

    public static void cacheAppInfo(Context context) {
        // Set before the try, so the package name is kept even if the lookups below fail.
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // A failed lookup leaves the version and label at their earlier values, which start
            // empty; a null versionName becomes empty.
            versionName = info.versionName == null ? "" : info.versionName;
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception ignored) {
        }
    }
}
