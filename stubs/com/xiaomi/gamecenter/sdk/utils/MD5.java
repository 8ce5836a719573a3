// Stand-in for the game-center SDK's MD5 helper, on java.security.MessageDigest.
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hexDigest(byte[] data) {
        return HmacSHA1Encryption.toHex(digest(data));
    }

    public static String digestToString(byte[] data) {
        return hexDigest(data);
    }
}
