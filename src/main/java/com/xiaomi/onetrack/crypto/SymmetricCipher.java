/*
 * Encrypts and decrypts bytes and strings with a symmetric cipher whose algorithm and
 * transformation names are decoded at runtime. A shared KeyGenerator, set up once in the static
 * block, supplies 128-bit keys. Each encrypt or decrypt call builds a SecretKeySpec from raw key
 * bytes and a fresh Cipher. The string variants convert plaintext and key with the platform
 * default charset and carry ciphertext as URL-safe Base64 without line wrapping, or as hex.
 * Failures inside the cipher steps are logged and reported as null. sortedHash reorders a string's
 * characters and hashes them through DigestUtils.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import stringguard.runtime.support.text.codec.StringTable;
import stringguard.runtime.support.text.codec.StringPool;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher {
    private static final String reservedValue;
    private static final String reservedLabel;
    private static KeyGenerator keyGenerator;
    private static final String reservedText;

    static {
        // If the generator cannot be created, the error is only logged and keyGenerator stays
        // null.
        try {
            keyGenerator = KeyGenerator.getInstance(StringTable.decode(new byte[]{}, 160));
            // Fixes the generated key length at 128 bits, so generateKey returns 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringPool.decode(new byte[]{}, 171)), StringTable.decode(new byte[]{}, 146), e);
        }
        reservedValue = StringTable.decode(new byte[]{}, 122);
        reservedLabel = StringPool.decode(new byte[]{}, 216);
        reservedText = StringTable.decode(new byte[]{}, 34);
    }

    public static byte[] generateKey() {
        byte[] encoded = keyGenerator.generateKey().getEncoded();
        return encoded;
    }

    public static byte[] decrypt(byte[] results, byte[] raw) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringTable.decode(new byte[]{}, 62));
            Cipher cipher = Cipher.getInstance(StringPool.decode(new byte[]{}, 234));
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, skeySpec);
            byte[] decrypted = cipher.doFinal(results);
            return decrypted;
        } catch (Exception e) {
            Logger2.logError(StringTable.decode(new byte[]{}, 171), StringTable.decode(new byte[]{}, 232), e);
            // The second log line records the ciphertext and key lengths alongside the exception.
            Logger2.logError(StringPool.decode(new byte[]{}, 143), StringPool.decode(new byte[]{}, 18) + results.length + StringTable.decode(new byte[]{}, 165) + raw.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 1) {
            return null;
        }
        // An odd-length string drops its last character, so "3fa" yields the single byte 0x3F; a
        // non-hex character makes Integer.parseInt throw NumberFormatException.
        byte[] result = new byte[(hexString.length() / 2)];
        for (int i = 0; i < hexString.length() / 2; i++) {
            // Each pair is its high digit times 16 plus its low digit, so "3f" is 3*16+15 = 63.
            result[i] = (byte) ((Integer.parseInt(hexString.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(hexString.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return result;
    }

    public static String decryptBase64(String resultStr, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same flags that encryptBase64 uses.
        byte[] decrypted = decryptWithKey(Base64.decode(resultStr, 10), key);
        return decrypted == null ? null : new String(decrypted);
    }

    private static byte[] encryptBytes(String string, String key) {
        // Plaintext and key both use the platform default charset, so the key's byte length
        // depends on the characters in the key string.
        return encrypt(string.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] string, byte[] key) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, StringTable.decode(new byte[]{}, 166));
            Cipher cipher = Cipher.getInstance(StringTable.decode(new byte[]{}, 233));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec);
            byte[] encrypted = cipher.doFinal(string);
            return encrypted;
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringPool.decode(new byte[]{}, 26)), StringTable.decode(new byte[]{}, 203), e);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] results, String key) {
        try {
            // The key string's bytes become the raw key directly rather than being parsed as hex;
            // a null key gives null bytes, SecretKeySpec then throws, and the catch turns that
            // into a null return.
            byte[] encoded = toBytes(key);
            SecretKeySpec skeySpec = new SecretKeySpec(encoded, StringTable.decode(new byte[]{}, 76));
            Cipher cipher = Cipher.getInstance(StringPool.decode(new byte[]{}, 100));
            cipher.init(2, skeySpec);
            byte[] decrypted = cipher.doFinal(results);
            return decrypted;
        } catch (Exception e) {
            Logger2.logError(Logger2.buildTag(StringPool.decode(new byte[]{}, 238)), StringPool.decode(new byte[]{}, 2), e);
            return null;
        }
    }

    private static byte[] toBytes(String string) {
        if (string != null) {
            return string.getBytes();
        }
        return null;
    }

    public static String decryptHex(String string, String string1) {
        // hexToBytes runs outside decryptWithKey's try block, so a malformed hex string throws to
        // the caller instead of returning null.
        byte[] decrypted = decryptWithKey(hexToBytes(string), string1);
        return decrypted == null ? null : new String(decrypted);
    }

    public static String encryptBase64(String string, String key) {
        return Base64.encodeToString(encryptBytes(string, key), 10);
    }

    public static String encryptHex(String string, String key) {
        return IoUtils.toHexString(encryptBytes(string, key));
    }

    public static String sortedHash(String input) {
        String finalSerial = "";
        try {
            // Reorders the characters before hashing them
            char[] c = (input + KeyStoreCipher.emptyString).toCharArray();
            for (int i = 0; i < c.length; i++) {
                for (int j = 0; j < c.length - 1; j++) {
                    if (c[i] < c[j]) {
                        char temp = c[i];
                        c[i] = c[j];
                        c[j] = temp;
                    }
                }
            }
            // hashString uses the default charset and returns an empty string for empty text.
            finalSerial = DigestUtils.hashString(new String(c));
        } catch (Exception e) {
            // Any failure is logged, and finalSerial is still the empty string when it is
            // returned.
            Logger2.logError(StringPool.decode(new byte[]{}, 124), "" + StringTable.decode(new byte[]{}, 160));
        }
        return finalSerial;
    }
}
