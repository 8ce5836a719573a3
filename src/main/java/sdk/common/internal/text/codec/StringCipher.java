// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package sdk.common.internal.text.codec;

public class StringCipher {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
