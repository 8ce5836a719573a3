// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package obfuscation.runtime.core.strings.decoder;

public class StringDecoder {

    public static String INSTANCE(byte[] bytes, int key) {
        return new String(bytes);
    }
}
