// Stand-in for myhayo ad SDK class AppUtil (real SDK unavailable).
package com.myhayo.madsdk.util;

import android.content.Context;

public class AppUtil {
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
