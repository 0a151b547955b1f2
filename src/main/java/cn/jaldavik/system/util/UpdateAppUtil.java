/*
 * Decides whether an update is needed by comparing the installed version name with a newer one,
 * one dot-separated numeric segment at a time.
 */
package cn.jaldavik.system.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 更新工具
 *
 */

public class UpdateAppUtil {


    /**
     * 获取版本号名称
     *
     * @param context 上下文
     * @return
     */
    public static String getAPPLocalVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // "0" is returned if the package lookup fails.
        String versionName = "0";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            versionName = String.valueOf(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 比较版本大小  is true 更新APP 否则不用
     * @param context 上下文
     * @param version2 最新app版本号
     * @return
     */
    public static final boolean needUpdate(Context context, String version2) {
        String version1 = getAPPLocalVersion(context);
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");

        // 按最新版本号逐段比较，本地版本缺少的段按0处理
        for (int idx = 0; idx < versionArray2.length; idx++) {
            // A segment that isn't numeric throws NumberFormatException to the caller.
            int newValue = android.text.TextUtils.isEmpty(versionArray2[idx]) ? 0 : Integer.valueOf(versionArray2[idx]);
            // Missing or empty local segments count as 0. For example, local "1.2" against "1.2.1"
            // gets to 1 > 0 and returns true. Local "1.3" against "1.2.9" stops at 2 < 3 and
            // returns false.
            int localValue = (versionArray1.length > idx && !android.text.TextUtils.isEmpty(versionArray1[idx])) ? Integer.valueOf(versionArray1[idx]) : 0;
            if (newValue > localValue) {
                return true;
            }
            if (newValue < localValue) {
                break;
            }
        }
        return false;
    }
}
