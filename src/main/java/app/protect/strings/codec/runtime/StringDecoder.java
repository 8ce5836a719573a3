// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.protect.strings.codec.runtime;

public class StringDecoder {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
