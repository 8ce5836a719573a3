// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package protect.strings.strings.codec.codec;

public class EmptyStub {

    public static String timer(byte[] bytes, int key) {
        return new String(bytes);
    }
}
