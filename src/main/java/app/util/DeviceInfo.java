/*
 * Reads device, network, screen and app facts from Android services through one stored Context, so
 * init must run before any getter. Getters that query telephony, connectivity or network
 * interfaces catch exceptions and fall back to "", "0" or 0, so a refused permission gives an
 * empty value rather than a crash. The screen, package and Android-id getters have no such guard
 * and throw while the context is still null.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device and app facts sent with every ad request; set up once by SdkManager with the
 * application context.
 */
public class DeviceInfo {
    /**
     * Holds the application context when one exists, so this static field does not keep an
     * Activity alive.
     */
    private static Context context;

    public static void init(Context ctx) {
        // Falls back to the given context when getApplicationContext returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** "0" no network, "1" Wi-Fi, "2" 2G, "3" 3G, "4" 4G, "5" other mobile. */
    @SuppressLint("MissingPermission")
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "0";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "1";
            // Only the listed subtypes are mapped. Any other connected non-Wi-Fi network,
            // including mobile types newer than LTE, falls to "5".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return "3";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4";
                default:
                    return "5";
            }
        } catch (Exception e) {
            // Also covers a null ConnectivityManager or a refused permission.
            return "0";
        }
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        // Pixels of the current display metrics, so width and height swap when the device rotates.
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static String getScreenSize() {
        // Example: 1080 wide and 2340 high gives "1080x2340".
        return getScreenWidth() + "x" + getScreenHeight();
    }

    public static int dp2px(float dp) {
        // Rounds half up. At density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getOrientation() {
        // 2 for landscape, and 1 for anything else, including an undefined orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public static boolean isTablet() {
        // The mask isolates the size bits, so both large and xlarge layouts count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id or any exception, such as a refused permission, yields "".
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same fallback as getImei: a null id or an exception gives "".
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (from the SIM operator code). */
    public static int getOperatorType() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm.getSimOperator();
            if (op == null) return 0;
            // The operator code is matched as a whole string. For example, "46002" gives 1,
            // "46011" gives 3, and a code outside these patterns reaches the final return of 0.
            if (op.matches("4600[027]")) return 1;
            if (op.matches("4600[16]")) return 2;
            if (op.matches("4600[35]|46011")) return 3;
        } catch (Exception ignored) {
        }
        return 0;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so callers never see null.
        return id == null ? "" : id;
    }

    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is considered, and the first one found decides
                // the result. Without it the method returns "".
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                // Example: bytes 0x0A and 0x1B build "0A:1B:", and the trailing colon is then cut
                // to give "0A:1B".
                for (byte b : mac) sb.append(String.format("%02X:", b));
                if (sb.length() > 0) sb.setLength(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in enumeration order, which can
                    // belong to any interface. IPv6 addresses are skipped.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) return addr.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        // Example "zh-CN". A locale without a country gives a trailing dash, such as "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getMake() {
        return Build.MANUFACTURER;
    }

    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        // Comes from the JVM property, and is "" when that property is unset.
        return ua == null ? "" : ua;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppName() {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    private static PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // Returns 0 when the package info can't be read.
        return info == null ? 0 : info.versionCode;
    }
}
