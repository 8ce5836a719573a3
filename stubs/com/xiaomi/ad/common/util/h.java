// Stand-in for the Xiaomi ad SDK's system property reader: the value of a system property, or "".
package com.xiaomi.ad.common.util;

public class h {

    public static String a(String key) {
        try {
            return String.valueOf(Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key));
        } catch (Exception e) {
            return "";
        }
    }
}
