/*
 * Typed reads and string writes on private SharedPreferences files of JSBridge.mApplication, which
 * must be set before any call.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.content.SharedPreferences;

import demo.JSBridge;

/**
 * SharedPreferences values, one preferences file per name. The default's type picks the getter.
 */
public class SharedDataUtils {
    private static SharedPreferences sp(String file) {
        return JSBridge.mApplication.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static Object getSharedData(String file, String key, Object def) {
        SharedPreferences sp = sp(file);
        // The default's class alone decides the getter: 0 reads an int and 0L a long, while a
        // String or null default falls through to getString.
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, (String) def);
    }

    public static void setSharedData(String file, String key, String value) {
        // apply updates memory at once and writes to disk later, so a read that follows sees the
        // value.
        sp(file).edit().putString(key, value).apply();
    }
}
