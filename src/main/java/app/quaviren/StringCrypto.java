/*
 * Turns Base64 text into a plaintext string by decrypting it with a key cut or padded to 16 bytes.
 * decryptBase64 decodes the text and calls decryptBytes. An empty input, a null cipher result or
 * any exception becomes an empty string.
 */
package app.quaviren;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.StringDecoder;
import app.strings.StringDecoderA;

/**
 * 字符串解密工具。
 */
public class StringCrypto {
    public static Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 120));

    static {
        StringDecoder.decode(new byte[]{}, 61);
        StringDecoder.decode(new byte[]{}, 124);
    }

    public static String decryptBase64(String str, String key) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }

        try {
            String decrypted = "";
            // Flag 2 is Base64.NO_WRAP. The decrypted bytes are turned into text with the platform
            // default charset.
            byte[] raw = Base64.decode(str.getBytes(), 2);
            if (raw != null) {
                byte[] output = decryptBytes(raw, key);
                if (output != null) {
                    decrypted = new String(output);
                }
            }
            return decrypted;
        } catch (Exception e) {
            return "";
        }
    }

    /** 密钥字节同时用作 IV。 */
    public static byte[] decryptBytes(byte[] rawData, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoderA.decode(new byte[]{}, 254));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 113));
            // Mode 2 is Cipher.DECRYPT_MODE. Any failure during setup or decryption returns null.
            cipher.init(2, secretKeySpec, new IvParameterSpec(keyBytes));
            return cipher.doFinal(rawData);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /** 将密钥截断或以 '0' 补齐为 16 字节。 */
    public static byte[] toKeyBytes(String str) {
        // Padding counts encoded bytes, not characters. Key "abc" gives 'a', 'b', 'c' followed by
        // thirteen '0' bytes, and a 20-byte key keeps only its first 16 bytes.
        byte[] bytes = str.getBytes(charset);
        byte[] bArr = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (bytes.length > i) {
                bArr[i] = bytes[i];
            } else {
                bArr[i] = 48;
            }
        }
        return bArr;
    }
}
