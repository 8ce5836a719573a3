// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.runtime.core.context.text;

public class Decoder {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
