// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package ad.util.strings.cipher.impl;

public class StringCipher {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
