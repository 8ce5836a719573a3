// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package textcodec.runtime.support.core.decoder;

public class StringDecoderA {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
