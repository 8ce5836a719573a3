package com.xiaomi.onetrack.util;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

/** Reads a system property through the system's hidden properties class. */
public class SystemPropertyUtil {

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 49));
            return (String) clazz.getMethod(StringDecoder2.decode(new byte[]{}, 50), String.class, String.class).invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
