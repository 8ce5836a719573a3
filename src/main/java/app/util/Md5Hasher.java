/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lower-case hex digits. Null input or a digest
 * error gives an empty string.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digests as lower-case hex. */
public class Md5Hasher {

    public static String md5HexOfString(String value) {
        if (value == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros and treats bytes as unsigned, so -1 becomes ff and 10
                // becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
