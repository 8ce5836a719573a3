/*
 * Reads the system-provided OAID by reflection: isSupported checks whether the id class loads, and
 * getOaid calls a static method on that class with a Context.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import strings.encrypted.runtime.decoder.impl.StringDecoder;
import strings.encrypted.runtime.decoder.impl.StringDecoder2;

/** The OAID that the system itself provides, through its id class, where the system has one. */
public class SystemIdUtil {

    public static boolean isSupported() {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}, 41));
            return true;
        } catch (Throwable e) {
            // Any Throwable, including class-loading errors, counts as unsupported and is not
            // passed on.
            return false;
        }
    }

    public static String getOaid(Context context) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 41));
            Object oaid = clazz.getMethod(StringDecoder2.decode(new byte[]{}, 42), Context.class).invoke(null, context);
            // A null result becomes an empty string, as does any reflection failure below, which
            // is logged first.
            return oaid == null ? "" : oaid.toString();
        } catch (Throwable e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 43), String.valueOf(e));
            return "";
        }
    }
}
