/*
 * Reads the app's own version from PackageManager and device facts from TelephonyManager and
 * Build. It returns "" or 0 where Android gives no value.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class ToolUtil {
    /**
     * Flags 0 asks only for the basic package data, which is all that versionName and versionCode
     * need.
     */
    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersion(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "" where Android refuses the id (no permission, or not a privileged app).
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // SecurityException is a RuntimeException, so a refused permission lands in the catch;
            // a null id also maps to "".
            String id = tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getOsVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVerCode() {
        // The API level as text, so 29 becomes "29"; getOsVer gives the release name instead.
        return "" + Build.VERSION.SDK_INT;
    }
}
