/*
 * Reads a stream fully into a byte array, turns bytes into lowercase hex text, and closes
 * resources while ignoring any failure to close. readBytes uses closeQuietly to release both the
 * input stream and its buffer.
 */
package com.xiaomi.ad.common.io;

import stringguard.runtime.internal.text.decode.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

    /**
     * Copies in 8 KB chunks until read returns zero or less. On any exception it prints the trace
     * and returns null. The stream is closed in every case, so callers must not use it afterwards.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int len;
        byte[] b = new byte[1024 * 8];
        try {
            while ((len = inputStream.read(b, 0, b.length)) > 0) {
                buffer.write(b, 0, len);
            }
            return buffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(buffer);
        }
        return null;
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String tmp;
        for (byte b : data) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so the result is "ff"
            // rather than a sign-extended value. Values below 16 give a single character, which
            // the loop below pads to two.
            tmp = Integer.toHexString(b & 0XFF);
            while (tmp.length() < 2) {
                tmp = StringDecoder.decode(new byte[]{54}, 6) + tmp;
            }
            sb.append(tmp);
        }
        return sb.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception E) {
            }
        }
    }
}
