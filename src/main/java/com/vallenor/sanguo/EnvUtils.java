/*
 * Reads facts about the running app through JSBridge.mApplication, so that field must be set
 * first. It reports whether the build is debuggable, the GameUrl config entry and the channel from
 * the manifest meta-data.
 */
package com.vallenor.sanguo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import demo.JSBridge;

import layaair.game.config.config;

public class EnvUtils {
    public static boolean isDebug() {
        // Masks the flags word down to the single debuggable bit; any nonzero result means
        // debuggable.
        return (JSBridge.mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The GameUrl entry of the config loaded by MainActivity.checkApkUpdate.
     */
    public static String getGameUrl() {
        return config.GetInstance().getProperty("GameUrl", "");
    }

    /**
     * The manifest meta-data UMENG_CHANNEL.
     */
    public static String getChanelName() {
        try {
            ApplicationInfo info = JSBridge.mApplication.getPackageManager().getApplicationInfo(
                    JSBridge.mApplication.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
