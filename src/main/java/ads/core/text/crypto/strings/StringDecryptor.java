// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package ads.core.text.crypto.strings;

public class StringDecryptor {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
