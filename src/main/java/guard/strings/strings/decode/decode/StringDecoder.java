// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package guard.strings.strings.decode.decode;

public class StringDecoder {

    public static String INSTANCE(byte[] bytes, int key) {
        return new String(bytes);
    }
}
