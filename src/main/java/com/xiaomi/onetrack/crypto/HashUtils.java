/*
 * Computes message digests of byte arrays and strings and renders them as hex text. Three private
 * factories each build a fresh MessageDigest from an algorithm name supplied by the decoder, so no
 * digest object is shared between calls. The public wrappers first encode strings with a
 * decoder-supplied charset, then digest the bytes, then pass the result through toHexString, which
 * maps every byte to two characters via encodeHex. digestBytesHex is a separate path that formats
 * a BigInteger and turns any failure into an empty result. The only shared state is the read-only
 * character tables.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import stringguard.runtime.decode.text.support.EmptyStub;
import stringguard.runtime.decode.text.support.StringDecoder;

public class HashUtils {
    private static final String stringConstant = EmptyStub.timer(new byte[]{}, 216);
    /**
     * Lookup table of the hex digits 0-9 followed by a-f. Index n gives the character for nibble
     * value n; upperHexChars has the same layout with A-F.
     */
    private static final char[] lowerHexChars = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
    private static final char[] upperHexChars = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};

    public static byte[] digestBytesPrimary(byte[] bArr) {
        return getPrimaryDigest().digest(bArr);
    }

    public static byte[] digestBytesSecondary(byte[] bArr) {
        return getSecondaryDigest().digest(bArr);
    }

    /**
     * A null array skips hashing and yields "". Otherwise the digest is read as a non-negative
     * BigInteger (signum 1) and printed with a decoder-supplied format string.
     */
    public static String digestBytesHex(byte[] bArr) {
        String format = "";
        if (bArr != null) {
            try {
                MessageDigest instance = MessageDigest.getInstance(StringDecoder.INSTANCE(new byte[]{}, 74));
                instance.update(bArr);
                format = String.format(StringDecoder.INSTANCE(new byte[]{}, 196), new BigInteger(1, instance.digest()));
            } catch (Exception e) {
                Logger2.error(EmptyStub.timer(new byte[]{}, 6), StringDecoder.INSTANCE(new byte[]{}, 43) + e);
                format = "";
            }
        }
        // Lower-cases the whole result, whatever case the format string produced.
        return format.toLowerCase();
    }

    public static String hashStringHex(String str) {
        // Both null and "" return "" without hashing. Other strings are encoded with the platform
        // default charset, unlike the digestString* methods, which name a charset explicitly.
        return TextUtils.isEmpty(str) ? "" : digestBytesHex(str.getBytes());
    }

    public static String digestBytesPrimaryHex(byte[] bArr) {
        return toHexString(digestBytesPrimary(bArr), true);
    }

    public static String digestBytesSecondaryHex(byte[] bArr) {
        return toHexString(digestBytesSecondary(bArr), true);
    }

    public static byte[] digestStringPrimary(String str) {
        return digestBytesPrimary(getBytes(str, StringDecoder.INSTANCE(new byte[]{}, 59)));
    }

    public static String digestStringPrimaryHex(String str) {
        return toHexString(digestStringPrimary(str), true);
    }

    public static byte[] digestStringSecondary(String str) {
        return digestBytesSecondary(getBytes(str, StringDecoder.INSTANCE(new byte[]{}, 149)));
    }

    public static String digestStringSecondaryHex(String str) {
        return toHexString(digestStringSecondary(str), true);
    }

    public static byte[] digestStringTertiary(String str) {
        return getTertiaryDigest().digest(getBytes(str, StringDecoder.INSTANCE(new byte[]{}, 10)));
    }

    public static String digestStringTertiaryHex(String str) {
        return toHexString(digestStringTertiary(str), true);
    }

    /**
     * Rethrows the checked NoSuchAlgorithmException as an unchecked RuntimeException that carries
     * only its message. Every digest* method therefore fails unchecked when its algorithm is
     * unavailable.
     */
    public static MessageDigest getMessageDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Builds a new instance on every call, because MessageDigest objects keep internal state
     * between updates.
     */
    private static MessageDigest getPrimaryDigest() {
        return getMessageDigest(StringDecoder.INSTANCE(new byte[]{}, 26));
    }

    private static MessageDigest getSecondaryDigest() {
        return getMessageDigest(StringDecoder.INSTANCE(new byte[]{}, 134));
    }

    private static MessageDigest getTertiaryDigest() {
        return getMessageDigest(StringDecoder.INSTANCE(new byte[]{}, 224));
    }

    /**
     * Returns null rather than throwing, both when str is null and when the charset name is not
     * supported.
     */
    private static byte[] getBytes(String str, String str2) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(str2);
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    /**
     * true selects the lowercase table and false the uppercase one.
     */
    public static String toHexString(byte[] bArr, boolean z) {
        return new String(encodeHex(bArr, z ? lowerHexChars : upperHexChars));
    }

    private static char[] encodeHex(byte[] bArr, char[] cArr) {
        // The output is exactly twice the input length: two hex characters per byte.
        char[] cArr2 = new char[(bArr.length << 1)];
        int i = 0;
        for (int i2 = 0; i2 < bArr.length; i2 = i2 + 1) {
            int i3 = i + 1;
            // The masks are needed because Java bytes are signed. For byte -81 (0xAF), (b & 240)
            // >>> 4 = 10 gives 'a', and b & 15 = 15 gives 'f'. Without the mask, -81 >>> 4 would
            // be a huge index.
            cArr2[i] = cArr[(bArr[i2] & 240) >>> 4];
            i = i3 + 1;
            cArr2[i3] = cArr[bArr[i2] & 15];
        }
        return cArr2;
    }
}
