// Hidden-string decoder: decodes nothing, it hands back the given bytes as a String as they stand.
package app.zip.zip.crypto.crypto;

public class EncodedText {

    public static String fetch(byte[] bytes, int key) {
        return new String(bytes);
    }
}
