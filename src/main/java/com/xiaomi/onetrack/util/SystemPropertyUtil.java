package com.xiaomi.onetrack.util;

/** Reads a system property through the system's hidden properties class. */
public class SystemPropertyUtil {

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
