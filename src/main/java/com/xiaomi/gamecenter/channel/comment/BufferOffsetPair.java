/*
 * Pairs a buffer with its offset, both held as untyped Objects, and reads an APK's signing block.
 * readBlock finds the ZIP end record, passes that result to find the central directory offset, and
 * then reads the signing block at that offset through SigningBlockWriter. parseEntries splits a
 * pair's buffer into entries keyed by integer ID. ZipFormatException from the reader is rethrown
 * as DuplicateChannelException with the same message, so callers handle a single checked type.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.xiaomi.gamecenter.channel.frs.SigningBlockWriter;
import com.xiaomi.gamecenter.channel.frs.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.zip.DuplicateChannelException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * A buffer and its offset in the file; reads the APK signing block and its ID-value pairs.
 */
public class BufferOffsetPair {
    /**
     * parseEntries casts this to ByteBuffer, so a pair with any other buffer type fails there with
     * ClassCastException.
     */
    private final Object buffer;
    private final Object offset;

    public BufferOffsetPair(Object buffer, Object offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    /**
     * of, create and fromBuffer all call the same constructor, so they give equal results.
     */
    public static BufferOffsetPair of(Object buffer, Object offset) {
        return new BufferOffsetPair(buffer, offset);
    }

    public static BufferOffsetPair create(Object buffer, Object offset) {
        return new BufferOffsetPair(buffer, offset);
    }

    public static BufferOffsetPair fromBuffer(Object buffer, Object offset) {
        return new BufferOffsetPair(buffer, offset);
    }

    public Object buffer() {
        return buffer;
    }

    public Object getBuffer() {
        return buffer;
    }

    public Object offset() {
        return offset;
    }

    public Object getOffset() {
        return offset;
    }

    public static BufferOffsetPair readBlock(File file) throws IOException, DuplicateChannelException {
        // Opened read-only and closed in the finally block on every path, including when an
        // exception is thrown.
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            FileChannel channel = raf.getChannel();
            long commentLength = SigningBlockWriter.findEndRecord(channel);
            return SigningBlockWriter.readSigningBlock(channel, SigningBlockWriter.readCentralDirOffset(channel, commentLength));
        } catch (ZipFormatException e) {
            throw new DuplicateChannelException(e.getMessage());
        } finally {
            raf.close();
        }
    }

    public static Map<Integer, ByteBuffer> parseEntries(BufferOffsetPair block) throws DuplicateChannelException {
        try {
            return SigningBlockWriter.parseBlocks((ByteBuffer) block.getBuffer());
        } catch (ZipFormatException e) {
            throw new DuplicateChannelException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // For example, buffer "b" with offset 12 prints as "b@12".
        return buffer + "@" + offset;
    }
}
