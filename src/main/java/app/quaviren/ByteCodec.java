package app.quaviren;

import android.util.Base64;

/** Base64 text for bytes, and back; decode answers null for text that is not Base64. */
public class ByteCodec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] convert(String text) {
        return decode(text);
    }
}
