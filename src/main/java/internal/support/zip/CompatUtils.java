package internal.support.zip;

/** Checks of the notch helpers: a value that they go on with is not null; isSupported compares two strings. */
public final class CompatUtils {

    public static void apply(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }

    public static void invoke(Object value, String name) {apply(value, name);}

    public static void call(Object value, String name) {apply(value, name);}

    public static void check(Object value, String name) {apply(value, name);}

    public static void logCall(Object value, String name) {apply(value, name);}

    public static void setAccessible(Object value, String name) {apply(value, name);}

    public static void trace(Object value, String name) {apply(value, name);}

    public static void checkClass(Object value, String name) {apply(value, name);}

    public static boolean isSupported(String value, String expected) {
        return value == null ? expected == null : value.equals(expected);
    }
}
