// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package guard.text.text.codec.codec;

public class TextStub {

    public static String decode(byte[] bytes, int key) {
        return new String(bytes);
    }
}
