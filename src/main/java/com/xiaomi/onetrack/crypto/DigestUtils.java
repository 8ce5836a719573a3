/*
 * Computes message digests of byte arrays and strings and renders them as hex text. Three fixed
 * algorithms, each picked by a decoded name, are reached through getDigest, which turns a missing
 * algorithm into an unchecked exception. Text inputs are first encoded with a decoded charset
 * name, and the digest bytes pass through toHex, which maps each byte to two hex characters.
 * hashBytes works apart from the others: it formats its digest as a positive BigInteger and
 * lowercases the result.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.support.text.codec.StringTable;
import stringguard.runtime.support.text.codec.StringPool;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final char[] lowerHexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final String reservedValue = StringTable.decode(new byte[]{}, 6);
    private static final char[] upperHexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Wraps NoSuchAlgorithmException in a RuntimeException that carries only its message, so
     * callers need no checked handling but lose the original cause.
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String primaryHexOfText(String data) {
        return toHex(primaryDigestOfText(data), true);
    }

    /**
     * A null string or an unsupported charset turns into null bytes before the digest step.
     */
    public static byte[] primaryDigestOfText(String data) {
        return primaryDigestOf(getBytesWithCharset(data, StringPool.decode(new byte[]{}, 77)));
    }

    private static MessageDigest getTextDigest() {
        return getDigest(StringTable.decode(new byte[]{}, 88));
    }

    public static String textDigestHex(String data) {
        return toHex(textDigestOf(data), true);
    }

    public static byte[] textDigestOf(String data) {
        return getTextDigest().digest(getBytesWithCharset(data, StringPool.decode(new byte[]{}, 151)));
    }

    /**
     * Null or empty input short-circuits to an empty string; otherwise the bytes use the platform
     * default charset, unlike the text methods that name a charset.
     */
    public static String hashString(String string) {
        return TextUtils.isEmpty(string) ? "" : hashBytes(string.getBytes());
    }

    public static byte[] secondaryDigestOf(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringTable.decode(new byte[]{}, 251));
    }

    public static byte[] secondaryDigestOfText(String data) {
        return secondaryDigestOf(getBytesWithCharset(data, StringTable.decode(new byte[]{}, 16)));
    }

    public static String secondaryHex(byte[] data) {
        return toHex(secondaryDigestOf(data), true);
    }

    public static String secondaryHexOfText(String data) {
        return toHex(secondaryDigestOfText(data), true);
    }

    public static String primaryHex(byte[] bytes) {
        return toHex(primaryDigestOf(bytes), true);
    }

    public static byte[] primaryDigestOf(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringTable.decode(new byte[]{}, 80));
    }

    public static String hashBytes(byte[] bytes) {
        // Stays empty when bytes is null or hashing fails, so callers get an empty string rather
        // than an exception.
        String value = "";
        if (bytes != null) {
            try {
                MessageDigest md = MessageDigest.getInstance(StringPool.decode(new byte[]{}, 102));
                md.update(bytes);
                // BigInteger(1, ...) reads the digest as a non-negative magnitude, so a leading
                // byte such as 0x80 is not taken as a sign bit.
                value = String.format(StringPool.decode(new byte[]{}, 230), new BigInteger(1, md.digest()));
            } catch (Exception e) {
                Logger2.logError(StringPool.decode(new byte[]{}, 223), StringTable.decode(new byte[]{}, 145) + e);
            }
        }
        // Lowercasing applies to the formatted text and leaves the empty fallback unchanged.
        return value.toLowerCase();
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two output characters per input byte, so 16 digest bytes give 32 characters.
        char[] out = new char[(l << 1)];
        int i = 0;
        int j = 0;
        while (i < l) {
            // Masking with 240 before the shift keeps sign extension out: byte 0xFF (-1) gives 240
            // >>> 4 = 15, so 'f', and its low nibble 15 is also 'f'.
            out[j] = toDigits[(data[i] & 240) >>> 4];
            int j2 = j + 1;
            out[j2] = toDigits[data[i] & 15];
            i++;
            j = j2 + 1;
        }
        return out;
    }

    /**
     * Returns null for null input or an unsupported charset instead of throwing.
     */
    private static byte[] getBytesWithCharset(String data, String charsetName) {
        if (data == null) {
            return null;
        }
        try {
            return data.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * For example, the bytes {0x0A, 0xBC} give "0abc" in lowercase or "0ABC" in uppercase.
     */
    public static String toHex(byte[] data, boolean toLowerCase) {
        return new String(encodeHex(data, toLowerCase ? lowerHexDigits : upperHexDigits));
    }
}
