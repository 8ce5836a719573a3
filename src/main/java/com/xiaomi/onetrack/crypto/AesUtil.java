/*
 * Provides symmetric encryption helpers built on javax.crypto. Byte-level encryptBytes and
 * decryptBytes take raw keys, and the string entry points wrap them. Encryption turns the string
 * and key into bytes, encrypts, then encodes the result as URL-safe, unwrapped Base64 or as hex.
 * Decryption reverses the encoding first and passes the key string's bytes to
 * decryptWithKeyString. A shared KeyGenerator is set up once in the static block, and
 * sortCharsAndHash separately builds a hex hash from a reordered, salted input.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import stringguard.runtime.core.decode.impl.EmptyStub;
import stringguard.runtime.core.decode.impl.StringDecoder;

public class AesUtil {
    /**
     * Set only by the static block; it stays null if getInstance fails, and generateKey then
     * throws on first use.
     */
    private static KeyGenerator keyGenerator;

    private static final String storedText;
    private static final String reservedText;
    private static final String spareText;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.INSTANCE(new byte[]{}, 19));
            // Key size is 128 bits, so each generated key is 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.log(Logger2.buildTag(EmptyStub.timer(new byte[]{}, 59)), StringDecoder.INSTANCE(new byte[]{}, 67), e);
        }
        storedText = StringDecoder.INSTANCE(new byte[]{}, 69);
        reservedText = StringDecoder.INSTANCE(new byte[]{}, 188);
        spareText = StringDecoder.INSTANCE(new byte[]{}, 25);
    }

    /**
     * Returns a fresh random key each call, in the raw encoded form that encryptBytes and
     * decryptBytes accept directly.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decryptBytes(byte[] content, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, EmptyStub.timer(new byte[]{}, 217));
            Cipher cipher = Cipher.getInstance(EmptyStub.timer(new byte[]{}, 230));
            // Mode 2 is Cipher.DECRYPT_MODE; any failure, such as a wrong key length or bad
            // padding, is caught and yields null.
            cipher.init(2, keySpec);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            Logger2.log(StringDecoder.INSTANCE(new byte[]{}, 132), StringDecoder.INSTANCE(new byte[]{}, 12), e);
            Logger2.log(StringDecoder.INSTANCE(new byte[]{}, 15), StringDecoder.INSTANCE(new byte[]{}, 25) + content.length + StringDecoder.INSTANCE(new byte[]{}, 14) + key.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String content) {
        // Null or empty input gives null; with an odd length the last character is ignored, and a
        // non-hex character throws NumberFormatException to the caller.
        if (content != null && content.length() >= 1) {
            byte[] result = new byte[content.length() / 2];
            for(int i = 0; i < content.length() / 2; i++) {
                int high = Integer.parseInt(content.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(content.substring(i * 2 + 1, i * 2 + 2), 16);
                // Two hex digits make one byte, e.g. "1f" gives 1*16+15 = 31, and "ff" gives 255,
                // which the cast stores as -1.
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
        return null;
    }

    public static String decryptFromBase64(String enStr, String key) {
        // Flags 10 are Base64.URL_SAFE plus NO_WRAP, matching encryptToBase64 so its output
        // round-trips.
        byte[] deStr = decryptWithKeyString(Base64.decode(enStr, 10), key);
        return deStr == null ? null : new String(deStr);
    }

    private static byte[] encryptStringBytes(String content, String key) {
        // getBytes uses the platform default charset for both the text and the key.
        return encryptBytes(content.getBytes(), key.getBytes());
    }

    public static byte[] encryptBytes(byte[] content, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, EmptyStub.timer(new byte[]{}, 187));
            Cipher cipher = Cipher.getInstance(StringDecoder.INSTANCE(new byte[]{}, 54));
            // Mode 1 is Cipher.ENCRYPT_MODE; on any exception the error is logged and null is
            // returned.
            cipher.init(1, keySpec);
            byte[] encrypted = cipher.doFinal(content);
            return encrypted;
        } catch (Exception e) {
            Logger2.log(Logger2.buildTag(EmptyStub.timer(new byte[]{}, 40)), EmptyStub.timer(new byte[]{}, 123), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] content, String key) {
        try {
            // A null key gives null bytes, so SecretKeySpec throws and the method returns null
            // through the catch.
            byte[] keyBytes = toBytes(key);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, EmptyStub.timer(new byte[]{}, 198));
            Cipher cipher = Cipher.getInstance(EmptyStub.timer(new byte[]{}, 91));
            cipher.init(2, keySpec);
            byte[] result = cipher.doFinal(content);
            return result;
        } catch (Exception e) {
            Logger2.log(Logger2.buildTag(EmptyStub.timer(new byte[]{}, 3)), EmptyStub.timer(new byte[]{}, 87), e);
            return null;
        }
    }

    private static byte[] toBytes(String content) {
        return content != null ? content.getBytes() : null;
    }

    public static String decryptHexString(String hexEnStr, String key) {
        // Hex parsing runs outside the try, so malformed hex propagates instead of returning null.
        byte[] deStr = decryptWithKeyString(hexToBytes(hexEnStr), key);
        return deStr == null ? null : new String(deStr);
    }

    public static String encryptToBase64(String str, String key) {
        return Base64.encodeToString(encryptStringBytes(str, key), 10);
    }

    public static String encryptToHex(String str, String key) {
        // Hex counterpart of encryptToBase64, with the same string-to-bytes key handling.
        return IoUtils.toHexString(encryptStringBytes(str, key));
    }

    public static String sortCharsAndHash(String content) {
        String result = "";
        try {
            // The input is concatenated with the KeyStoreCipher constant before reordering, so the
            // hash depends on both.
            char[] charArr = (content + KeyStoreCipher.emptyString).toCharArray();
            // sort the characters of the salted input before hashing
            for(int i = 0; i < charArr.length; i++) {
                for(int j = 0; j < charArr.length - 1; j++) {
                    // Each pass over i swaps charArr[i] with any scanned charArr[j] holding a
                    // larger char, moving smaller chars toward the front.
                    if (charArr[i] < charArr[j]) {
                        char helper = charArr[i];
                        charArr[i] = charArr[j];
                        charArr[j] = helper;
                    }
                }
            }
            result = HashUtils.hashStringHex(new String(charArr));
            return result;
        } catch (Exception e) {
            Logger2.log(EmptyStub.timer(new byte[]{}, 177), "" + StringDecoder.INSTANCE(new byte[]{}, 121));
            // On failure the empty string is returned rather than null.
            return result;
        }
    }
}
