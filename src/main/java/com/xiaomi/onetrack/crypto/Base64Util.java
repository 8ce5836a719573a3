/*
 * Base64 helpers that encode and decode without line wrapping.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import strings.encrypted.runtime.decoder.impl.StringDecoder;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] getEncodedSource() {
        // Base64-decodes a string taken from the imported string decoder. Bad Base64 input throws
        // IllegalArgumentException.
        return decode(StringDecoder.decode(new byte[]{}, 48));
    }
}
