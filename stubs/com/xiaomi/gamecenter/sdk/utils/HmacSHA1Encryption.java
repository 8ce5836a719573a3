// Stand-in for the game-center SDK's hashing helper: only the hex encoding is called.
package com.xiaomi.gamecenter.sdk.utils;

public class HmacSHA1Encryption {

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return hex.toString();
    }
}
