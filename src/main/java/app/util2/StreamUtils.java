/*
 * Drains an InputStream into a byte array and closes streams, logging close errors instead of
 * throwing them.
 */
package app.util2;

import app.util.AppLog;
import codec.StringDecoder;
import codec.StringDecoderA;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    // Reads the whole stream and closes it; returns null on a read error.
    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // For example, a 20000-byte stream read in full chunks takes reads of 8192, 8192 and 3616
        // bytes before the end-of-stream result.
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
            AppLog.errorWithThrowable(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 65), e);
            return null;
        } finally {
            // The input stream is closed on success and on error alike, so callers must not use it
            // afterwards.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    /**
     * Null is ignored, and close failures are logged and swallowed so that cleanup in a finally
     * block cannot replace the result.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                AppLog.errorWithThrowable(StringDecoderA.decode(new byte[]{}, 235), StringDecoderA.decode(new byte[]{}, 118), e);
            }
        }
    }
}
