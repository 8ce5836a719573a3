/*
 * Encodes bytes as lowercase hex, two characters per byte with the high nibble first.
 */
package com.xiaomi.gamecenter.channel.st.st;

public final class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask handles negative bytes: for -1, (-1 >> 4) is -1, and & 0x0f gives 15, which
            // is 'f', so the byte encodes as "ff".
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
