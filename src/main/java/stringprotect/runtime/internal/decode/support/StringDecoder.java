// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package stringprotect.runtime.internal.decode.support;

public class StringDecoder {

    public static String INSTANCE(byte[] bytes, int key) {
        return new String(bytes);
    }
}
