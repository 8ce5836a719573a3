/*
 * Finds a class and one of its public methods by name at runtime, calls that method with a Context
 * and returns its String result, or null if any step fails.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;

public class ReflectionHelper {
    /** Invokes a static String method taking a Context by reflection; returns null on failure. */
    public static String reflectContextValue(Context context) {
        String value;
        try {
            Method method = Class.forName(StringDecoder2.decode(new byte[]{}, 37)).getMethod(StringDecoder2.decode(new byte[]{}, 53), Context.class);
            // The receiver is null because the method is called as static. A non-String result
            // fails the cast and lands in the outer catch, which gives null.
            value = (String) method.invoke(null, context);
            // Logging has its own try, so a logging failure cannot discard a value already
            // obtained.
            try {
                AppLog.debugMessage(StringDecoder2.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 237) + value);
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            value = null;
        }
        return value;
    }
}
