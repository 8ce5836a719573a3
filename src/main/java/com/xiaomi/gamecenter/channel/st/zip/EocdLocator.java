/*
 * Finds the ZIP end-of-central-directory record, turning a null result into ZipFormatException,
 * and cuts views out of a ByteBuffer. Both copyRange overloads return slices that share content
 * with the source, so no bytes are copied, and the slices keep the source's byte order.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import com.xiaomi.gamecenter.channel.comment.BufferOffsetPair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class EocdLocator {

    public static BufferOffsetPair locate(RandomAccessFile file) throws IOException, ZipFormatException {
        BufferOffsetPair eocd = ZipEndRecord.findEndOfCentralDirectory(file);
        if (eocd == null) {
            throw new ZipFormatException("No end of central directory record");
        }
        return eocd;
    }

    /**
     * Takes an absolute range [start, end) checked against capacity, not limit. For example, with
     * capacity 100, (10, 30) gives a 20-byte view.
     */
    public static ByteBuffer copyRange(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("Range " + start + "-" + end + " out of " + source.capacity());
        }
        // The source's position and limit are restored afterwards. The position is reset to 0
        // before each limit change, so the new limit never falls below the position.
        int limit = source.limit();
        int position = source.position();
        try {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(end);
            ((Buffer) source).position(start);
            ByteBuffer slice = source.slice();
            slice.order(source.order());
            return slice;
        } finally {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(limit);
            ((Buffer) source).position(position);
        }
    }

    /**
     * Takes a range relative to the current position and moves the position past it. For example,
     * position 8, limit 20 and length 4 give bytes 8 to 11 and leave the position at 12. Length 13
     * would end at 21, past the limit, so it throws.
     */
    public static ByteBuffer copyRange(ByteBuffer source, int length) {
        int limit = source.limit();
        int position = source.position();
        int end = position + length;
        if (length < 0 || end > limit) {
            throw new BufferUnderflowException();
        }
        try {
            ((Buffer) source).limit(end);
            ByteBuffer slice = source.slice();
            slice.order(source.order());
            ((Buffer) source).position(end);
            return slice;
        } finally {
            ((Buffer) source).limit(limit);
        }
    }
}
