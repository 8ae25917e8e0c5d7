/*
 * Reads device facts from standard Java and Android APIs: a local IPv4 address, the battery charge
 * as text and a root check done by file lookup.
 */
package com.vallenor.sanguo;

import android.content.Context;
import android.os.BatteryManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class PhoneUtils {
    /**
     * The first IPv4 address of this device outside loopback, or "".
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are walked in the order Java lists them, so with several networks up, the
            // first non-loopback IPv4 address found wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBattery(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Capacity is the charge percentage, so 57 becomes "57".
        return "" + bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isRoot() {
        String[] dirs = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"};
        for (String dir : dirs) {
            // Only these six fixed paths are checked; an su binary anywhere else goes unseen.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
