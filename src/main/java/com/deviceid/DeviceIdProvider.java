/*
 * Adds static getters for build values, boot time and system properties to DeviceInfo's stored
 * identifiers, plus a hex decoder; every getter reads its source on each call and caches nothing.
 */
package com.deviceid;

import android.os.Build;
import android.os.SystemClock;

import app.quaviren.KeyValueStore;

/** The hardware values that a device id is made from, beside the stored ones of DeviceInfo. */
public class DeviceIdProvider extends DeviceInfo {

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getBootTime() {
        // Boot time in whole seconds since the epoch: now minus time since boot, divided by 1000.
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }

    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialFromProperties() {
        return getSystemProperty("ro.serialno");
    }

    public static int getStoredFlag() {
        return KeyValueStore.getInt("stored_flag", 0);
    }

    public static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte, so "0aff" gives {10, -1}; an odd trailing digit is
        // dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
