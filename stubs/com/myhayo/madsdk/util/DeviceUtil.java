// Stand-in for myhayo ad SDK class DeviceUtil (real SDK unavailable).
package com.myhayo.madsdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Ids Android refuses (no permission, no service) come back as "" or null. */
public class DeviceUtil {
    public static String udid() {
        String name = Build.BRAND + Build.MODEL + Build.DEVICE + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getAndroidId(Context context) {
        try {
            return text(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImei1(Context context) {
        Map<String, String> ids = getImeiAndMeid(context);
        return ids == null ? "" : text(ids.get("imei1"));
    }

    public static Map<String, String> getImeiAndMeid(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return null;
        }
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Map<String, String> ids = new HashMap<>();
            ids.put("imei1", tm.getImei(0));
            ids.put("imei2", tm.getImei(1));
            ids.put("meid", tm.getMeid(0));
            return ids;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String deviceMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return text(wm.getConnectionInfo().getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String deviceModel() {
        return Build.MODEL;
    }

    public static String deviceBrand() {
        return Build.BRAND;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
