/*
 * Finds and reads the APK Signing Block stored before a ZIP central directory, splits its ID-value
 * pairs into a map, and writes a new block from a list of entries. When reading,
 * findEndOfCentralDirectory gives the comment length and readCentralDirectoryOffset uses it to
 * find where the central directory starts. findSigningBlock then reads backward from a given
 * offset, and its buffer goes to parsePairs. writeTo writes the entries added through addEntry in
 * the same layout: a size field, length-prefixed pairs, a second size field and two magic words.
 * All fields are little-endian.
 */
package com.xiaomi.gamecenter.channel.frs;

import com.xiaomi.gamecenter.channel.comment.BufferOffsetPair;

import stringguard.runtime.internal.text.decode.StringDecoder;
import stringguard.runtime.internal.text.decode.StringDecoder2;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an APK Signing Block as a list of entries.
 */
public class ApkSigningBlock {
    /**
     * Holds SigningBlockEntry objects in insertion order, which writeTo keeps in its output.
     * writeTo casts every element to SigningBlockEntry.
     */
    private final List entries = new ArrayList();

    // 返回zip注释(comment)的长度
    public static long findEndOfCentralDirectory(FileChannel fc)
            throws IOException {
        long size = fc.size();
        // 22 bytes is the smallest possible end-of-central-directory record, with an empty
        // comment, so a shorter file cannot hold one.
        if (size < 22) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 36));
        }
        // 从尾部向前查找EndOfCentralDirectory的magic
        long len = size - 22;
        // The comment length field has 16 bits, so the record starts at most 65535 bytes before
        // its lowest position. For a 100-byte file, i runs from 0 to 78.
        len = Math.min(len, 65535);
        for (long i = 0; i <= len; i++) {
            ByteBuffer buffer = ByteBuffer.allocate(4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Each step tests the 4 bytes at size-22-i, where the record would begin if the
            // comment were i bytes long.
            fc.position(size - 22 - i);
            fc.read(buffer);
            if (buffer.getInt(0) == 101010256) {
                //检查comment长度字段是否等于当前偏移
                //若相等，返回comment长度
                ByteBuffer lenBuffer = ByteBuffer.allocate(2);
                // The comment length field is the last 2 bytes of the 22-byte fixed record, at
                // start+20 = size-2-i. Requiring it to equal i rejects a magic value that only
                // happens to appear inside comment bytes.
                fc.position(size - 2 - i);
                fc.read(lenBuffer);
                lenBuffer.order(ByteOrder.LITTLE_ENDIAN);
                short commentSize = lenBuffer.getShort(0);
                if (commentSize == i) {
                    return commentSize;
                }
            }
        }

        // Reached when no candidate in the scanned range matched.
        throw new IOException(StringDecoder.decode(new byte[]{}, 111));
    }

    public static long readCentralDirectoryOffset(FileChannel fc, long commentSize)
            throws IOException {
        ByteBuffer cdStartOffsetBuffer = ByteBuffer.allocate(4);
        cdStartOffsetBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The central directory offset occupies the 4 bytes just before the 2-byte comment length,
        // so it starts 6 bytes before the comment.
        fc.position(fc.size() - commentSize - 6);
        fc.read(cdStartOffsetBuffer);
        return cdStartOffsetBuffer.getInt(0);
    }

    /**
     * Returns a view of the next length bytes from the current position, keeping the byte order,
     * and moves the source position past them. The check pos < offset catches int overflow of
     * offset + length. The finally block restores the source limit even if slicing throws.
     */
    private static ByteBuffer sliceBuffer(ByteBuffer buffer, int length) {
        if (length < 0) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 121) + length);
        }
        int outerLimit = buffer.limit();
        int offset = buffer.position();
        int pos = offset + length;
        if ((pos < offset) || (pos > outerLimit)) {
            throw new BufferUnderflowException();
        }
        ByteBuffer result;
        try {
            buffer.limit(pos);
            result = buffer.slice();
            result.order(buffer.order());
            buffer.position(pos);
        } finally {
            buffer.limit(outerLimit);
        }
        return result;
    }

    /**
     * Returns a view of bytes 8 up to block (exclusive), measured from the start of the whole
     * buffer; the offset argument and the current position do not change where it starts. Setting
     * the position to 0 before each limit change keeps the position within the limit. The source
     * position and limit are put back afterwards. Example: block 76 gives bytes 8 to 75.
     */
    private static ByteBuffer sliceBlock(ByteBuffer buffer, int offset, int block) {
        if (block < 8) {
            throw new IllegalArgumentException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 25)).append(block).append(StringDecoder2.decode(new byte[]{}, 180)).toString());
        }
        int originalSize = buffer.capacity();
        if (block > buffer.capacity()) {
            throw new IllegalArgumentException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 211)).append(block).append(StringDecoder2.decode(new byte[]{}, 8)).append(originalSize).toString());
        }
        int oldLimit = buffer.limit();
        int oldPosition = buffer.position();
        ByteBuffer result;
        try {
            buffer.position(0);
            buffer.limit(block);
            buffer.position(8);
            result = buffer.slice();
            result.order(buffer.order());
        } finally {
            buffer.position(0);
            buffer.limit(oldLimit);
            buffer.position(oldPosition);
        }
        return result;
    }

    public static Map parsePairs(ByteBuffer pairs)
            throws ZipFormatException {
        if (pairs.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 239));
        }
        // Treats the buffer as a whole signing block. Skipping the leading 8-byte size field and
        // cutting off the 24-byte footer leaves only the pairs; a 100-byte block gives bytes 8 to
        // 75.
        pairs = sliceBlock(pairs, 8, pairs.capacity() - 24);
        Map apkSigningSchemeBlocks = new LinkedHashMap();
        int entryCount = 0;
        // Each pair is an 8-byte length, a 4-byte ID and length-4 value bytes. IDs map to value
        // views in file order. A repeated ID keeps its first place in the map but takes the later
        // value.
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new ZipFormatException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 66)).append(entryCount).toString());
            }
            long lenLong = pairs.getLong();
            // The length must at least cover the 4-byte ID and must fit in an int.
            if ((lenLong < 4) || (lenLong > 2147483647L)) {
                throw new ZipFormatException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 32)).append(entryCount).append(StringDecoder.decode(new byte[]{}, 39)).append(lenLong).toString());
            }
            int len = (int) lenLong;
            // The next pair starts len bytes after this pair's length field.
            int nextEntryPos = pairs.position() + len;
            if (len > pairs.remaining()) {
                throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 3)).append(entryCount).append(StringDecoder.decode(new byte[]{}, 70)).append(len).append(StringDecoder.decode(new byte[]{}, 22)).append(pairs.remaining()).toString());
            }
            int id = pairs.getInt();
            len -= 4;

            apkSigningSchemeBlocks.put(Integer.valueOf(id), sliceBuffer(pairs, len));
            pairs.position(nextEntryPos);
        }

        return apkSigningSchemeBlocks;
    }

    /**
     * 获取签名section
     */
    public static BufferOffsetPair findSigningBlock(FileChannel fc, long apkSigningBlockOffset)
            throws ZipFormatException, IOException {
        // A block needs at least its 8-byte leading size field plus the 24-byte footer, so an
        // offset below 32 leaves no room for one.
        if (apkSigningBlockOffset < 32) {
            throw new ZipFormatException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 30)).append(apkSigningBlockOffset).toString());
        }
        // 从这个位置向前读取24个字节，校验其中的magic
        // 从这24个字节中获得block的长度，加上8个长度字节
        // 根据这个长度，继续向前读取这个长度字节
        ByteBuffer footer = ByteBuffer.allocate(24);
        fc.position(apkSigningBlockOffset - footer.capacity());
        fc.read(footer);
        footer.order(ByteOrder.LITTLE_ENDIAN);
        // Footer layout: bytes 0-7 hold the size, and bytes 8-15 and 16-23 hold the two magic
        // words, in the order writeTo writes them.
        if ((footer.getLong(8) != 2334950737559900225L) || (footer.getLong(16) != 3617552046287187010L)) {
            throw new ZipFormatException(StringDecoder.decode(new byte[]{}, 224));
        }
        long apkSigBlockSizeInFooter = footer.getLong(0);
        // The size counts everything except the leading size field, so it is at least the 24-byte
        // footer. The upper bound keeps 8 + size within int range: 2147483639 + 8 = 2147483647.
        if ((apkSigBlockSizeInFooter < footer.capacity()) || (apkSigBlockSizeInFooter > 2147483639)) {
            throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 125)).append(apkSigBlockSizeInFooter).toString());
        }
        // Example: a footer size of 100 gives totalSize 108, and with an offset of 4096 the block
        // starts at 3988.
        int totalSize = (int) (8 + apkSigBlockSizeInFooter);
        long apkSigBlockOffset = apkSigningBlockOffset - totalSize;
        if (apkSigBlockOffset < 0) {
            throw new ZipFormatException(new StringBuilder(StringDecoder.decode(new byte[]{}, 196)).append(apkSigBlockOffset).toString());
        }
        fc.position(apkSigBlockOffset);
        ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
        fc.read(apkSigBlock);
        apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
        long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
        // The leading size field must repeat the footer's size, or the bytes found are not one
        // consistent block.
        if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
            throw new ZipFormatException(new StringBuilder(StringDecoder2.decode(new byte[]{}, 99)).append(apkSigBlockSizeInHeader).append(StringDecoder.decode(new byte[]{}, 68)).append(apkSigBlockSizeInFooter).toString());
        }
        // The buffer covers the whole block from its leading size field and is little-endian, as
        // parsePairs requires. parsePairs works from capacity and absolute indices, so the
        // position left by the read does not matter to it.
        return BufferOffsetPair.create(apkSigBlock, Long.valueOf(apkSigBlockOffset));
    }

    public long writeTo(DataOutput out) throws IOException {
        // size(entries) + size_of_block + MAGIC64
        long size = 8 + 8 + 8;
        // Each entry adds 8 + 4 + value bytes to the starting 24, which counts the trailing size
        // field and the two magic words. One entry with a 10-byte value gives 46. The leading size
        // field is not counted, matching totalSize = 8 + size in findSigningBlock.
        for (int i = 0; i < entries.size(); i++) {
            SigningBlockEntry entry = (SigningBlockEntry) entries.get(i);
            int valueSize = 4; // size = ID
            valueSize += entry.getValue().length;
            size += valueSize + 8; // it is uint64_t
        }

        ByteBuffer blockSizeField = ByteBuffer.allocate(8);
        blockSizeField.order(ByteOrder.LITTLE_ENDIAN);
        blockSizeField.putLong(size);
        blockSizeField.flip();
        out.write(blockSizeField.array());


        for (int i = 0; i < entries.size(); i++) {
            SigningBlockEntry entry = (SigningBlockEntry) entries.get(i);
            byte[] value = entry.getValue();
            ByteBuffer sizeBuffer = ByteBuffer.allocate(8);
            sizeBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // The length prefix counts the ID plus the value, the same rule parsePairs checks.
            sizeBuffer.putLong(4 + value.length);
            sizeBuffer.flip();
            out.write(sizeBuffer.array());

            ByteBuffer idBuffer = ByteBuffer.allocate(4);
            idBuffer.order(ByteOrder.LITTLE_ENDIAN);
            idBuffer.putInt(entry.getId());
            idBuffer.flip();
            out.write(idBuffer.array());

            out.write(value);
        }

        //write block size
        ByteBuffer blockSizeField2 = ByteBuffer.allocate(8);
        blockSizeField2.order(ByteOrder.LITTLE_ENDIAN);
        // This second copy begins the footer; findSigningBlock requires it to equal the leading
        // size field.
        blockSizeField2.putLong(size);
        blockSizeField2.flip();
        out.write(blockSizeField2.array());

        //write magic
        ByteBuffer magicBuffer = ByteBuffer.allocate(8);
        magicBuffer.order(ByteOrder.LITTLE_ENDIAN);
        magicBuffer.putLong(2334950737559900225L);
        magicBuffer.flip();
        out.write(magicBuffer.array());

        ByteBuffer magicBuffer2 = ByteBuffer.allocate(8);
        magicBuffer2.order(ByteOrder.LITTLE_ENDIAN);
        magicBuffer2.putLong(3617552046287187010L);
        magicBuffer2.flip();
        out.write(magicBuffer2.array());

        // The returned size leaves out the leading 8 bytes, so the bytes written total size + 8.
        return size;
    }

    public List getEntries() {
        // Returns the live list rather than a copy, so changes made through it show up in writeTo.
        return entries;
    }

    public void addEntry(SigningBlockEntry entry) {
        this.entries.add(entry);
    }

}
