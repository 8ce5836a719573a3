// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.support.text.codec.impl;

public class StringCodec {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
