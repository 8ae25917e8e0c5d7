package com.vallenor.sanguo;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * String values in the SharedDataUtils store, the privacy flag and the visit record.
 */
public class DataUtil {
    public static String oaid = "";
    /**
     * Set by addVis: whether no earlier run recorded a visit.
     */
    public static boolean firstLogin = false;
    // Marks the visit this run records, so it does not count as an earlier run's.
    private static final String RUN_ID = UUID.randomUUID().toString();

    public static String spGetItem(String file, String key, String def) {
        return (String) SharedDataUtils.getSharedData(file, key, def);
    }

    public static void spSetItem(String file, String key, String value) {
        SharedDataUtils.setSharedData(file, key, value);
    }

    public static boolean isPrivacy() {
        return spGetItem("mh_fkxx", "privacyRead", "0").equals("1");
    }

    public static void writePrivacy(String number) {
        spSetItem("mh_fkxx", "privacyRead", number);
    }

    public static boolean isFirst() {
        String vis = spGetItem("mh_fkxx", "vis", "");
        return vis.equals("") || vis.equals(RUN_ID);
    }

    public static void addVis() {
        firstLogin = isFirst();
        spSetItem("mh_fkxx", "vis", RUN_ID);
    }

    public static String hashMapToJsonStr(HashMap map) {
        return new JSONObject(map).toString();
    }
}
