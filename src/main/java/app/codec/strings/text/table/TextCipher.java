// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.codec.strings.text.table;

public class TextCipher {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
