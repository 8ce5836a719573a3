// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.text.codec.base.decoder;

public class StringDecoder2 {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
