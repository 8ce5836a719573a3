// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package stringprotect.core.core.decoder.decoder;

public class EmptyStub {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
