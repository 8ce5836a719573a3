// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package protect.strings.strings.codec.codec;

public class StringDecoder {

    public static String INSTANCE(byte[] bytes, int key) {
        return new String(bytes);
    }
}
