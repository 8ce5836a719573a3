/*
 * Stream and byte helpers: draining an InputStream into a byte array, two hex encoders, and
 * null-tolerant closing of streams and HTTP connections, where each close swallows its exception.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

import protect.strings.strings.codec.codec.EmptyStub;

public final class IoUtils {
    /**
     * Reads in 8 KiB chunks until read returns 0 or -1. The stream is always closed on return, so
     * the caller gives up ownership of it. Any exception returns null rather than a partial array.
     */
    public static byte[] readAll(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 turns a signed byte such as -1 into 255, so the result is "ff"
            // rather than a sign-extended "ffffffff". Single-digit results are then padded on the
            // left to two characters.
            String toHexString = Integer.toHexString(b & 255);
            while (toHexString.length() < 2) {
                toHexString = EmptyStub.timer(new byte[]{}, 91) + toHexString;
            }
            sb.append(toHexString);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes) {
        // Each byte becomes two characters by nibble lookup. For 0xAB (-85), (-85 >> 4) & 15 is
        // 10, giving 'a', and -85 & 15 is 11, giving 'b'. Unlike toHex, a null array throws
        // NullPointerException.
        char[] digits = "0123456789abcdef".toCharArray();
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = digits[(bytes[i] >> 4) & 15];
            out[i * 2 + 1] = digits[bytes[i] & 15];
        }
        return new String(out);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Close failures are swallowed, so cleanup in finally blocks never replaces the
            // operation's own result or exception.
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
