/*
 * Removes one ID-value pair from the APK Signing Block that sits just before a ZIP central
 * directory, and rebuilds the block from the remaining pairs. writeBlock runs the steps in order.
 * findEndRecord yields the archive comment length, readCentralDirOffset uses it to find where the
 * central directory starts, and readSigningBlock loads the block ending there. parseBlocks then
 * splits that block into an ordered map. The surviving pairs go into a SigningBlockWriter whose
 * writeTo serialises them, after which the central directory and end record are moved and their
 * stored offset is patched.
 */
package com.xiaomi.gamecenter.channel.frs;

import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import protect.strings.strings.codec.codec.EmptyStub;
import protect.strings.strings.codec.codec.StringDecoder;
import com.xiaomi.gamecenter.channel.comment.BufferOffsetPair;

public class SigningBlockWriter {
    private final List entries = new ArrayList();

    /**
     * Scans backwards from the last position where a 22-byte end record can start, trying comment
     * lengths from 0 up to 65535. A candidate counts only when its signature matches and its own
     * comment-length field, at offset 20, equals the distance tried. This rejects signature bytes
     * that merely occur inside a comment. For a 1000-byte file with a 10-byte comment, the match
     * is at position 968 and 10 is returned. The result is the length, not a position.
     */
    public static long findEndRecord(FileChannel fileChannel) throws IOException {
        long size = fileChannel.size();
        if (size < 22) {
            throw new IOException(EmptyStub.timer(new byte[]{}, 83));
        }
        long maxRecordPosition = size - 22;
        long min = Math.min(maxRecordPosition, 65535);
        for (long commentLength = 0; commentLength <= min; commentLength++) {
            long recordPosition = maxRecordPosition - commentLength;
            ByteBuffer signatureBuffer = ByteBuffer.allocate(4);
            fileChannel.position(recordPosition);
            fileChannel.read(signatureBuffer);
            signatureBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // End of central directory record signature
            if (signatureBuffer.getInt(0) == 101010256) {
                ByteBuffer lengthBuffer = ByteBuffer.allocate(2);
                fileChannel.position(20 + recordPosition);
                fileChannel.read(lengthBuffer);
                lengthBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short s = lengthBuffer.getShort(0);
                if (s == commentLength) {
                    return (long) s;
                }
            }
        }
        throw new IOException(EmptyStub.timer(new byte[]{}, 6));
    }

    public static long readCentralDirOffset(FileChannel fileChannel, long commentLength) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The end record is 22 bytes plus the comment, so size - commentLength - 6 is offset 16
        // within it, where the 4-byte central directory offset is stored.
        fileChannel.position((fileChannel.size() - commentLength) - 6);
        fileChannel.read(buffer);
        return buffer.getInt(0);
    }

    /**
     * Returns a view of the next size bytes that shares content and byte order with byteBuffer,
     * and moves byteBuffer past them. The test end < position catches int overflow. Example:
     * position 12, size 6 and limit 40 give a 6-byte slice and leave position 18, with the limit
     * restored.
     */
    private static ByteBuffer takeBytes(ByteBuffer byteBuffer, int size) {
        if (size < 0) {
            throw new IllegalArgumentException(StringDecoder.INSTANCE(new byte[]{}, 97) + size);
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        int end = size + position;
        if (end < position || end > limit) {
            throw new BufferUnderflowException();
        }
        ((Buffer) byteBuffer).limit(end);
        try {
            ByteBuffer slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
            ((Buffer) byteBuffer).position(end);
            return slice;
        } finally {
            ((Buffer) byteBuffer).limit(limit);
        }
    }

    /**
     * Returns a view of indices 8 up to end, independent of the current position. Setting position
     * to 0 before changing the limit, both here and in finally, keeps the setters from rejecting
     * or clamping values, so the caller's position and limit come back exactly.
     */
    private static ByteBuffer sliceContent(ByteBuffer byteBuffer, int start, int end) {
        if (end < 8) {
            throw new IllegalArgumentException(EmptyStub.timer(new byte[]{}, 85) + end + EmptyStub.timer(new byte[]{}, 200));
        }
        int capacity = byteBuffer.capacity();
        if (end > byteBuffer.capacity()) {
            throw new IllegalArgumentException(EmptyStub.timer(new byte[]{}, 246) + end + StringDecoder.INSTANCE(new byte[]{}, 165) + capacity);
        }
        int limit = byteBuffer.limit();
        int position = byteBuffer.position();
        try {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(end);
            ((Buffer) byteBuffer).position(8);
            ByteBuffer slice = byteBuffer.slice();
            slice.order(byteBuffer.order());
            return slice;
        } finally {
            ((Buffer) byteBuffer).position(0);
            ((Buffer) byteBuffer).limit(limit);
            ((Buffer) byteBuffer).position(position);
        }
    }

    /**
     * Each pair is an 8-byte length, a 4-byte ID and length - 4 value bytes. The length must be
     * between 4 and Integer.MAX_VALUE and fit in the remaining bytes. Values are slices sharing
     * the block's content. The map keeps file order, and a repeated ID keeps its first place but
     * takes the later value. index counts pairs from 1 for messages.
     */
    public static Map parseBlocks(ByteBuffer byteBuffer) throws ZipFormatException {
        if (byteBuffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(EmptyStub.timer(new byte[]{}, 76));
        }
        // Pairs sit between the leading size field and the trailing size and magic (24 bytes).
        ByteBuffer pairs = sliceContent(byteBuffer, 8, byteBuffer.capacity() - 24);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int index = 0;
        while (pairs.hasRemaining()) {
            index++;
            if (pairs.remaining() < 8) {
                throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 201) + index);
            }
            long pairSize = pairs.getLong();
            if (pairSize < 4 || pairSize > 2147483647L) {
                throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 178) + index + EmptyStub.timer(new byte[]{}, 197) + pairSize);
            }
            int length = (int) pairSize;
            int nextPosition = pairs.position() + length;
            if (length > pairs.remaining()) {
                throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 1) + index + EmptyStub.timer(new byte[]{}, 144) + length + EmptyStub.timer(new byte[]{}, 99) + pairs.remaining());
            }
            Integer id = Integer.valueOf(pairs.getInt());
            int valueLength = length - 4;
            linkedHashMap.put(id, takeBytes(pairs, valueLength));
            ((Buffer) pairs).position(nextPosition);
        }
        return linkedHashMap;
    }

    /**
     * The block ends exactly at centralDirOffset with an 8-byte size and 16 bytes of magic. Its
     * size excludes the leading 8-byte copy, so the block spans 8 + blockSize bytes, and 32 is the
     * least room for a block without pairs. Example: offset 4096 and blockSize 46 give totalSize
     * 54 and blockOffset 4042. Both size copies must agree before the buffer and its offset are
     * returned.
     */
    public static BufferOffsetPair readSigningBlock(FileChannel fileChannel, long centralDirOffset) throws ZipFormatException, IOException {
        if (centralDirOffset < 32) {
            throw new ZipFormatException(StringDecoder.INSTANCE(new byte[]{}, 29) + centralDirOffset);
        }
        fileChannel.position(centralDirOffset - 24);
        ByteBuffer footer = ByteBuffer.allocate(24);
        fileChannel.read(footer);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        // Signing block magic
        if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
            long blockSize = footer.getLong(0);
            // blockSize must cover at least the 24-byte footer and stay small enough for 8 +
            // blockSize to fit an int allocation.
            if (blockSize < ((long) footer.capacity()) || blockSize > 2147483639) {
                throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 127) + blockSize);
            }
            int totalSize = (int) (8 + blockSize);
            long blockOffset = centralDirOffset - ((long) totalSize);
            if (blockOffset < 0) {
                throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 231) + blockOffset);
            }
            fileChannel.position(blockOffset);
            ByteBuffer block = ByteBuffer.allocate(totalSize);
            fileChannel.read(block);
            block.order(ByteOrder.LITTLE_ENDIAN);
            long leadingSize = block.getLong(0);
            if (leadingSize == blockSize) {
                return BufferOffsetPair.create(block, Long.valueOf(blockOffset));
            }
            throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 192) + leadingSize + StringDecoder.INSTANCE(new byte[]{}, 172) + blockSize);
        }
        throw new ZipFormatException(StringDecoder.INSTANCE(new byte[]{}, 17));
    }

    /**
     * If id is absent, the method returns without writing anything. Otherwise all bytes from the
     * central directory to the end of the file are held in memory. The rebuilt block is written at
     * the old block's offset, the saved bytes follow it, and setLength cuts the leftover tail left
     * by the shorter block.
     */
    public static void writeBlock(File apk, int id, boolean needEx) throws ZipFormatException, IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "rw");
        try {
            FileChannel fileChannel = file.getChannel();
            long commentLength = findEndRecord(fileChannel);
            long centralDirOffset = readCentralDirOffset(fileChannel, commentLength);
            BufferOffsetPair block = readSigningBlock(fileChannel, centralDirOffset);
            Map pairs = parseBlocks((ByteBuffer) block.getBuffer());
            if (pairs.remove(Integer.valueOf(id)) == null) {
                return;
            }
            SigningBlockWriter writer = new SigningBlockWriter();
            for (Object pair : pairs.entrySet()) {
                Map.Entry entry = (Map.Entry) pair;
                writer.addEntry(new SigningBlockEntry((Integer) entry.getKey(), (ByteBuffer) entry.getValue()));
            }
            byte[] rest = new byte[(int) (file.length() - centralDirOffset)];
            file.seek(centralDirOffset);
            file.readFully(rest);
            long blockOffset = (Long) block.getOffset();
            file.seek(blockOffset);
            // writeTo returns the size without the leading 8-byte field, so adding 8 gives where
            // the central directory now starts.
            long newCentralDirOffset = blockOffset + 8 + writer.writeTo(file);
            file.write(rest);
            file.setLength(file.getFilePointer());
            ByteBuffer offsetBuffer = ByteBuffer.allocate(4);
            offsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
            offsetBuffer.putInt((int) newCentralDirOffset);
            // The end record's distance from the file end is unchanged because the comment stays
            // the same, so this again reaches its offset field.
            file.seek(file.length() - commentLength - 6);
            file.write(offsetBuffer.array());
        } finally {
            file.close();
        }
    }

    /**
     * blockSize counts 12 bytes of framing per pair (an 8-byte length and a 4-byte ID) plus its
     * payload, and 24 bytes for the trailing size and magic, but not the leading size field. This
     * is the convention readSigningBlock checks. Example: one 10-byte payload gives 24 + 22 = 46,
     * a pair length of 14 and 54 bytes written.
     */
    public long writeTo(DataOutput dataOutput) throws IOException {
        int i = 0;
        byte[] bytes;
        ByteBuffer buffer;
        ByteOrder byteOrder;
        long blockSize = 24;
        for (int index = 0; index < this.entries.size(); index++) {
            blockSize += (long) (((SigningBlockEntry) this.entries.get(index)).getValue().length + 12);
        }
        ByteBuffer sizeBuffer = ByteBuffer.allocate(8);
        sizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sizeBuffer.putLong(blockSize);
        bytes = sizeBuffer.array();
        ((Buffer) sizeBuffer).flip();
        dataOutput.write(bytes);
        while (i < this.entries.size()) {
            SigningBlockEntry signingEntry = (SigningBlockEntry) this.entries.get(i);
            byte[] payload = signingEntry.getValue();
            ByteBuffer lengthBuffer = ByteBuffer.allocate(8);
            ByteOrder entryOrder = ByteOrder.LITTLE_ENDIAN;
            lengthBuffer.order(entryOrder);
            // The pair length covers the 4-byte ID plus the payload, as parseBlocks expects.
            lengthBuffer.putLong((long) (payload.length + 4));
            bytes = lengthBuffer.array();
            ((Buffer) lengthBuffer).flip();
            dataOutput.write(bytes);
            buffer = ByteBuffer.allocate(4);
            buffer.order(entryOrder);
            buffer.putInt(signingEntry.getId());
            bytes = buffer.array();
            ((Buffer) buffer).flip();
            dataOutput.write(bytes);
            dataOutput.write(payload);
            i++;
        }
        buffer = ByteBuffer.allocate(8);
        byteOrder = ByteOrder.LITTLE_ENDIAN;
        buffer.order(byteOrder);
        // Repeating the size after the pairs lets a reader working back from the central directory
        // find the block's start.
        buffer.putLong(blockSize);
        bytes = buffer.array();
        ((Buffer) buffer).flip();
        dataOutput.write(bytes);
        buffer = ByteBuffer.allocate(8);
        buffer.order(byteOrder);
        buffer.putLong(2334950737559900225L);
        bytes = buffer.array();
        ((Buffer) buffer).flip();
        dataOutput.write(bytes);
        buffer = ByteBuffer.allocate(8);
        buffer.order(byteOrder);
        buffer.putLong(3617552046287187010L);
        bytes = buffer.array();
        ((Buffer) buffer).flip();
        dataOutput.write(bytes);
        return blockSize;
    }

    public List getEntries() {
        return this.entries;
    }

    public void addEntry(SigningBlockEntry signingEntry) {
        this.entries.add(signingEntry);
    }
}
