/*
 * Exposes a native entry point, and a Java method b that passes its five arguments unchanged to
 * Dispatcher.dispatch.
 */
package ms.bd.c.Pgl;

import DensityUtils.bridge.Dispatcher;

public class pblk {
    public static native Object a(int code, int flags, long value, String text, Object arg);

    public static Object b(int code, int flags, long value, String text, Object arg) {
        return Dispatcher.dispatch(code, flags, value, text, arg);
    }
}
