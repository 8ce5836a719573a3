/*
 * Extracts one keyed entry from a file's block as text: readEntries has BufferOffsetPair read the
 * block and parse it into an id-to-buffer map, and decodeContent picks one entry, copies its bytes
 * and passes them to ChannelCommentUtils.decrypt before building a String. Missing files, read
 * errors and decrypt failures give null, while a DuplicateChannelException from parsing propagates
 * to the caller.
 */
package com.xiaomi.gamecenter.channel.cache;

import com.xiaomi.gamecenter.channel.comment.BufferOffsetPair;
import com.xiaomi.gamecenter.channel.comment.ChannelCommentUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import protect.strings.text.codec.decoder.EmptyStub;
import protect.strings.text.codec.decoder.StringDecoder;
import com.xiaomi.gamecenter.channel.st.zip.DuplicateChannelException;

public final class EncryptedFileReader {
    // Reads the entry stored under id 1296648281 in the file's block and decrypts it.
    public static String decodeContent(File file, int i) throws DuplicateChannelException {
        if (file != null && file.exists() && file.isFile()) {
            byte[] bArr = null;
            if (file != null && file.exists() && file.isFile()) {
                Map<Integer, ByteBuffer> readEntries;
                ByteBuffer byteBuffer = (file != null && file.exists() && file.isFile() && (readEntries = readEntries(file)) != null) ? readEntries.get(Integer.valueOf(1296648281)) : null;
                if (byteBuffer != null) {
                    byte[] array = byteBuffer.array();
                    // Copies only the buffer's visible window, from arrayOffset+position to
                    // arrayOffset+limit; for example, position 4 and limit 10 over offset 0 yields
                    // 6 bytes, not the whole backing array.
                    bArr = Arrays.copyOfRange(array, byteBuffer.arrayOffset() + byteBuffer.position(), byteBuffer.arrayOffset() + byteBuffer.limit());
                }
            }
            try {
                if (bArr != null) {
                    // An empty entry returns null without calling decrypt; the charset name comes
                    // from EmptyStub.decode.
                    return bArr.length > 0 ? new String(ChannelCommentUtils.decrypt(bArr), EmptyStub.decode(new byte[]{}, 176)) : null;
                } else {
                    return null;
                }
            } catch (Exception e) {
                // Any decrypt or charset failure is printed and reported as null, the same as an
                // absent entry.
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static Map<Integer, ByteBuffer> readEntries(File file) throws DuplicateChannelException {
        if (file == null || !file.exists() || !file.isFile()) {
            return null;
        }
        try {
            return BufferOffsetPair.parseEntries(BufferOffsetPair.readBlock(file));
        } catch (IOException e) {
            // A read failure gives null, which decodeContent handles like a missing entry.
            e.printStackTrace();
            return null;
        } catch (DuplicateChannelException e2) {
            // Replaces the parse error with a new DuplicateChannelException whose message embeds
            // the file's absolute path.
            throw new DuplicateChannelException(EmptyStub.decode(new byte[]{}, 108) + file.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 221));
        }
    }
}
