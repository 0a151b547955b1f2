// Stand-in for the ad SDK's hardware info, not the real SDK: CPU and memory from /proc and /sys
// (-1 or null where unreadable), disk from StatFs, versions from PackageManager and Build.
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import common.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class HardwareInfoUtils {

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCpuFrequency(int cores) {
        return maxOverCores(cores, "scaling_cur_freq");
    }

    public static int getCpuMaxFrequency(int cores) {
        return maxOverCores(cores, "cpuinfo_max_freq");
    }

    private static int maxOverCores(int cores, String file) {
        int max = -1;
        for (int i = 0; i < cores; i++) {
            String value = firstLine("/sys/devices/system/cpu/cpu" + i + "/cpufreq/" + file);
            try {
                max = Math.max(max, Integer.parseInt(value.trim()));
            } catch (RuntimeException ignored) {
            }
        }
        return max;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial(Context context, String defValue) {
        String serial = Build.SERIAL;
        return serial == null || Build.UNKNOWN.equals(serial) ? defValue : serial;
    }

    public static long getTotalMemorySize() {
        String kb = getTotalMemoryKb(null);
        return kb == null ? -1 : Long.parseLong(kb) * 1024;
    }

    /** MemTotal of /proc/meminfo in kB, or null. */
    public static String getTotalMemoryKb(Context context) {
        String line = lineStartingWith("/proc/meminfo", "MemTotal");
        return line == null ? null : line.replaceAll("[^0-9]", "");
    }

    public static long getDiskFreeSize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Throwable e) {
            return -1;
        }
    }

    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getCpuModel(Context context) {
        String line = lineStartingWith("/proc/cpuinfo", "Hardware");
        if (line == null) {
            line = lineStartingWith("/proc/cpuinfo", "model name");
        }
        return line == null ? Build.HARDWARE : line.substring(line.indexOf(':') + 1).trim();
    }

    public static String getDiskIoState(Context context) {
        return Environment.getExternalStorageState();
    }

    public static int getNetworkState(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    public static int getSystemVersionCode(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /** Version code of the app store that installed the host app, -1 if none. */
    @SuppressWarnings("deprecation")
    public static int getStoreVersionCode(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? -1 : versionCodeOf(context, installer);
    }

    public static int getServicesVersionCode(Context context) {
        return versionCodeOf(context, "com.google.android.gms");
    }

    public static String getRomName(Context context) {
        return Build.DISPLAY;
    }

    @SuppressWarnings("deprecation")
    private static int versionCodeOf(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String firstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }

    private static String lineStartingWith(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }
}
