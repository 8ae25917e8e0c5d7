// Stands in for Umeng's MobclickAgent (the real one can't be had here).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

/**
 * Each method only logs under tag Umeng, while Umeng's SDK records and reports.
 */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static void onPause(Context context) {
        Log.i("Umeng", "onPause");
    }

    public static void onResume(Context context) {
        Log.i("Umeng", "onResume");
    }

    public static void onKillProcess(Context context) {
        Log.i("Umeng", "onKillProcess");
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i("Umeng", "setPageCollectionMode " + mode);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("Umeng", "onEventObject " + eventId + " " + map);
    }
}
