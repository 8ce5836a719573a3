// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package strings.codec.codec.text.text;

public class EmptyStub {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
