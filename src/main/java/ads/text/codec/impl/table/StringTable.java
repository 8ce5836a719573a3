// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package ads.text.codec.impl.table;

public class StringTable {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
