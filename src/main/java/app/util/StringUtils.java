/*
 * True only for a non-null sequence with at least one character.
 */
package app.util;

/** Null-safe string checks. */
public class StringUtils {

    public static boolean isNotEmpty(CharSequence value) {
        return value != null && value.length() > 0;
    }
}
