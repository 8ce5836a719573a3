/*
 * Maps null to an empty string and otherwise trims surrounding whitespace.
 */
package com.xiaomi.onetrack.util;

public class StringUtil {

    public static String normalize(String value) {
        return value == null ? "" : value.trim();
    }
}
