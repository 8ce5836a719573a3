/*
 * Computes a hex digest of an APK as it would be if the signing-block entry with ID 1296648281
 * were taken out, without writing a new file. digestFile checks the ZIP end record, reads the
 * 24-byte footer and then the whole signing block, parses its ID/value pairs with parsePairs,
 * drops that entry and rebuilds a smaller block with buildSigningBlock. It then streams the
 * original file through a MessageDigest, putting the rebuilt block in place of the original one
 * and patching the central-directory offset in the end record to the shifted value.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.xiaomi.gamecenter.channel.st.st.HexUtil;
import com.xiaomi.gamecenter.channel.st.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.st.zip.ZipEndRecord;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import guard.strings.strings.decode.decode.EmptyStub;
import guard.strings.strings.decode.decode.StringDecoder;

public class ApkSigningDigest {

    private final ByteBuffer headerBuffer;
    private final long offset;
    private final long length;
    private final long count;
    private final ByteBuffer footerBuffer;

    /**
     * Keeps references to the given buffers as they are; nothing here reads or checks them.
     */
    public ApkSigningDigest(ByteBuffer buffer, long offset, long length, long count, ByteBuffer footerBuffer) {
        this.headerBuffer = buffer;
        this.offset = offset;
        this.length = length;
        this.count = count;
        this.footerBuffer = footerBuffer;
    }

    /**
     * @param path APK 文件路径
     * @param algo 使用的算法
     * @return 去掉 ID 为 1296648281 的签名块条目后 APK 的摘要字符串，文件不存在或没有该条目时返回 null
     */
    public static String digestFile(String path, String algo) throws ZipFormatException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(path);
        // A missing file gives the same null as an APK that lacks entry 1296648281.
        if (!apkFile.exists()) {
            return null;
        }
        RandomAccessFile rf = new RandomAccessFile(apkFile, EmptyStub.timer(new byte[]{}, 177));
        try {
            BufferOffsetPair eocdBufferOffsetPair = EocdLocator.locate(rf);
            ByteBuffer eocdBuffer = (ByteBuffer) eocdBufferOffsetPair.getBuffer();
            long off = (long) eocdBufferOffsetPair.getOffset();
            // Zip64 archives are rejected, so the end record's 4-byte central-directory offset is
            // the only one to patch later.
            if (ZipEndRecord.hasZip64Locator(rf, off)) {
                throw new ZipFormatException(StringDecoder.INSTANCE(new byte[]{}, 94));
            }
            long cdOffset = ZipEndRecord.readCentralDirectoryOffset(eocdBuffer);
            if (cdOffset > off) {
                throw new ZipFormatException(new StringBuilder(StringDecoder.INSTANCE(new byte[]{}, 8)).append(cdOffset).append(StringDecoder.INSTANCE(new byte[]{}, 231)).append(off).toString());
            }
            long cdSize = ZipEndRecord.readCentralDirectorySize(eocdBuffer);
            // The central directory must end exactly where the end record starts, so the signing
            // block can be found just before the directory.
            if (cdOffset + cdSize != off) {
                throw new ZipFormatException(StringDecoder.INSTANCE(new byte[]{}, 88));
            }
            // A smaller offset cannot hold even an empty block: an 8-byte leading size plus the
            // 24-byte footer.
            if (cdOffset < 32) {
                throw new ZipFormatException(new StringBuilder(EmptyStub.timer(new byte[]{}, 14)).append(cdOffset).toString());
            }
            ByteBuffer ab = ByteBuffer.allocate(24);
            ab.order(ByteOrder.LITTLE_ENDIAN);
            // 中央目录之前的 24 字节：签名块大小 8 字节加上两个 8 字节的魔数
            rf.seek(cdOffset - ab.capacity());
            rf.readFully(ab.array(), ab.arrayOffset(), ab.capacity());
            // The two footer words must equal the magic values that buildSigningBlock writes back.
            if (ab.getLong(8) != 2334950737559900225L || ab.getLong(16) != 3617552046287187010L) {
                throw new ZipFormatException(StringDecoder.INSTANCE(new byte[]{}, 196));
            }
            long va = ab.getLong(0);
            // The size field excludes itself, so at least 24 covers the footer, and the upper
            // bound keeps va + 8 within int range (2147483639 + 8 = 2147483647).
            if (va < ab.capacity() || va > 2147483639) {
                throw new ZipFormatException(new StringBuilder(StringDecoder.INSTANCE(new byte[]{}, 222)).append(va).toString());
            }
            // Example: va = 4088 gives sbSize 4096, and with cdOffset 100000 the block starts at
            // 95904.
            int sbSize = (int) (va + 8);
            long sbOffset = cdOffset - sbSize;
            if (sbOffset < 0) {
                throw new ZipFormatException(new StringBuilder(EmptyStub.timer(new byte[]{}, 198)).append(sbOffset).toString());
            }
            ByteBuffer signingBlockBuffer = ByteBuffer.allocate(sbSize);
            signingBlockBuffer.order(ByteOrder.LITTLE_ENDIAN);
            rf.seek(sbOffset);
            rf.readFully(signingBlockBuffer.array(), signingBlockBuffer.arrayOffset(), signingBlockBuffer.capacity());
            long sbSize2 = signingBlockBuffer.getLong(0);
            // The leading size field must repeat the one read from the footer.
            if (sbSize2 != va) {
                throw new ZipFormatException(new StringBuilder(EmptyStub.timer(new byte[]{}, 103)).append(sbSize2).append(EmptyStub.timer(new byte[]{}, 8)).append(va).toString());
            }
            BufferOffsetPair signingBlock = BufferOffsetPair.of(signingBlockBuffer, sbOffset);
            BufferOffsetPair cd = BufferOffsetPair.of(readBuffer(rf, cdOffset, (int) (off - cdOffset)), cdOffset);
            // The header spans bytes 0 to the block start, so its remaining() is sbOffset.
            BufferOffsetPair header = BufferOffsetPair.of(readBuffer(rf, 0, (int) (long) signingBlock.getOffset()), 0L);
            ChannelCommentUtils zipStruct = new ChannelCommentUtils();
            zipStruct.first = header;
            zipStruct.second = signingBlock;
            zipStruct.third = cd;
            zipStruct.fourth = eocdBufferOffsetPair;

            Map<Integer, ByteBuffer> idValues = parsePairs((ByteBuffer) signingBlock.getBuffer());
            // A block without entry -262969152 is a format error, while a missing 1296648281 only
            // yields null.
            if (!idValues.containsKey(-262969152)) {
                throw new ZipFormatException(EmptyStub.timer(new byte[]{}, 24));
            }
            if (!idValues.containsKey(1296648281)) {
                return null;
            }
            idValues.remove(1296648281);
            ByteBuffer signingBlockUserPairs = buildSigningBlock(idValues);
            byte[] block = signingBlockUserPairs.array();

            // point0 is the byte count before the signing block; point1 is the original block
            // length including its leading size field.
            int point0 = ((ByteBuffer) zipStruct.first.getBuffer()).remaining();
            long point1 = ((ByteBuffer) zipStruct.second.getBuffer()).remaining();
            long cdOffsetRaw = (long) zipStruct.third.getOffset();
            // EOCD 中中央目录偏移字段的位置
            int endBlock = (int) (long) zipStruct.fourth.getOffset() + 16;

            /*
            f1: 已读到签名块之前
            f2: 已写入新的签名块
            f3: 已读到 EOCD 中的中央目录偏移字段
            f4: 已写入调整后的中央目录偏移
            * */
            boolean f1 = false;
            boolean f2 = false;
            boolean f3 = false;
            boolean f4 = false;

            // Tracks the position in the original file, which is why it jumps by point1 when the
            // block is replaced.
            int dBt = 0;

            int length = 8192;
            // A second handle does the streaming; rf stays open until the finally block.
            RandomAccessFile nRaf = new RandomAccessFile(path, EmptyStub.timer(new byte[]{}, 29));
            byte[] buffer = new byte[length];
            long totalLength = nRaf.length();
            MessageDigest md = MessageDigest.getInstance(algo);

            // 摘要整个文件，原签名块换成新的签名块，EOCD 中的中央目录偏移按新签名块的大小调整
            while (dBt < totalLength) {
                // Runs on the pass after the header has been read: the rebuilt block goes into the
                // digest and the original block is skipped by seeking to the directory.
                if (f1 && !f2) {
                    md.update(block);
                    nRaf.seek(cdOffsetRaw);
                    dBt = (int) (dBt + point1);
                    f2 = true;
                }

                // cd = central directory
                if (f3 && !f4) {
                    // Example: cdOffsetRaw 100000, original block 4096, new block 3000 gives
                    // 100000 - 1096 = 98904.
                    int cdOffsetNew = (int) (cdOffsetRaw - (point1 - signingBlockUserPairs.remaining()));
                    // Written low byte first, as ZIP stores the field.
                    md.update(new byte[]{(byte) cdOffsetNew, (byte) (cdOffsetNew >> 8), (byte) (cdOffsetNew >> 16), (byte) (cdOffsetNew >>> 24)});
                    // The original 4 offset bytes are stepped over so they never reach the digest.
                    nRaf.skipBytes(4);
                    dBt += 4;
                    f4 = true;
                }

                int remainder;
                // The chunk is cut to stop exactly at point0 and, later, at endBlock, so each
                // replacement lands on its boundary.
                if (!f1 && (dBt + length) > point0) {
                    remainder = point0 - dBt;
                    f1 = true;
                } else if (!f3 && (long) (dBt + length) > endBlock) {
                    remainder = endBlock - dBt;
                    f3 = true;
                } else {
                    // Past both boundaries, reads a full buffer or whatever is left of the file.
                    long nChunk = totalLength - dBt;
                    if (nChunk > length) {
                        nChunk = length;
                    }
                    remainder = (int) nChunk;
                }

                int read = nRaf.read(buffer, 0, remainder);
                // End of file stops the loop.
                if (read == -1) {
                    break;
                } else {
                    dBt += read;
                    md.update(buffer, 0, read);
                }

            }
            nRaf.close();
            return HexUtil.encode(md.digest());
        } finally {
            rf.close();
        }
    }


    /**
     * Reads exactly length bytes from offset; readFully throws if the file ends sooner.
     */
    private static ByteBuffer readBuffer(RandomAccessFile input, long offset, int length) throws IOException {
        ByteBuffer result = ByteBuffer.allocate(length);
        result.order(ByteOrder.LITTLE_ENDIAN);
        input.seek(offset);
        input.readFully(result.array(), result.arrayOffset(), result.capacity());
        return result;
    }

    /**
     * Lays out a signing block with one 8-byte leading size, the entries, a trailing size and the
     * two magic words. Example: one entry with a 100-byte value gives 24 + 112 = 136 before the
     * leading field, so a 144-byte buffer whose size fields hold 136.
     */
    private static ByteBuffer buildSigningBlock(Map<Integer, ByteBuffer> idValues) {
        // From digestFile the map is never empty, because entry -262969152 must be present and
        // stays.
        if (idValues == null || idValues.isEmpty()) {
            throw new RuntimeException(EmptyStub.timer(new byte[]{}, 156));
        }

        long sizeBeforeFooter = 16 + 8;   // APK签名分块大小的8字节加上结尾处两个8字节 16
        for (Map.Entry<Integer, ByteBuffer> pair : idValues.entrySet()) {
            // Each entry costs an 8-byte length, a 4-byte ID and its value.
            sizeBeforeFooter += (4 + 8) /* pair entry header */ + pair.getValue().remaining() /* pair value */;
        }
        long sizeOfBlock = 8/* start */ + sizeBeforeFooter;

        // 按照规范产生 APK Signing Block 结构
        ByteBuffer result = ByteBuffer.allocate((int) sizeOfBlock);
        result.order(ByteOrder.LITTLE_ENDIAN);
        result.putLong(sizeOfBlock - 8);  // 第一个 8 字节
        for (Map.Entry<Integer, ByteBuffer> pair : idValues.entrySet()) {
            int entryHeaderLength = 4;
            // The length field counts the ID plus the value, matching what parsePairs reads back.
            int entryLength = entryHeaderLength + pair.getValue().remaining();// value 数据 + 4
            result.putLong(entryLength);  // Signing Block Entry 第一个 8 字节 [0-7]
            result.putInt(pair.getKey());      // Signing Block Entry ID 4 字节 [8-11]
            // Copies straight from the backing array starting at the value's position, leaving the
            // source buffer's position unchanged.
            result.put(pair.getValue().array(), pair.getValue().arrayOffset() + pair.getValue().position(), pair.getValue().remaining());
        }
        result.putLong(sizeOfBlock - 8);
        result.putLong(2334950737559900225L);
        result.putLong(3617552046287187010L);

        // The sizes above must fill the buffer exactly.
        if (result.remaining() > 0) {
            throw new RuntimeException(StringDecoder.INSTANCE(new byte[]{}, 19));
        }
        ((Buffer) result).flip();
        return result;
    }

    /**
     * #   8 bytes    size of block, excluding this field
     * #   per entry: 8 bytes length, 4 bytes id (little endian), (length - 4) bytes value
     * #   8 bytes    size of block, same as first field
     * #   16 bytes   magic
     */
    private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer pairsBufferWithFooter) throws ZipFormatException {
        // Little-endian order is required because lengths and IDs are decoded with getLong and
        // getInt.
        if (pairsBufferWithFooter.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(EmptyStub.timer(new byte[]{}, 163));
        }

        ByteBuffer pairs = EocdLocator.copyRange(pairsBufferWithFooter, 8, pairsBufferWithFooter.capacity() - 24);// 去掉开头 8 字节和结尾 24 字节

        Map<Integer, ByteBuffer> idValues = new LinkedHashMap<>();
        // One-based counter used only in error messages.
        int pairIndex = 0;
        while (pairs.hasRemaining()) {
            pairIndex++;
            if (pairs.remaining() < 8) {
                throw new ZipFormatException(new StringBuilder(StringDecoder.INSTANCE(new byte[]{}, 241)).append(pairIndex).toString());
            }
            long lenLong = pairs.getLong();
            // A length below 4 cannot hold the ID; above int range the cast would overflow.
            if (lenLong < 4 || lenLong > 2147483647L /* 2^31 - 1 */) {
                throw new ZipFormatException(new StringBuilder(StringDecoder.INSTANCE(new byte[]{}, 246)).append(pairIndex).append(EmptyStub.timer(new byte[]{}, 32)).append(lenLong).toString());
            }
            int len = (int) lenLong;
            // Computed before the ID is read, so it points just past this entry's ID and value.
            int nextEntryPos = pairs.position() + len;
            if (len > pairs.remaining()) {
                throw new ZipFormatException(new StringBuilder(EmptyStub.timer(new byte[]{}, 65)).append(pairIndex).append(EmptyStub.timer(new byte[]{}, 243)).append(len).append(EmptyStub.timer(new byte[]{}, 202)).append(pairs.remaining()).toString());
            }
            int id = pairs.getInt();   // 4 byte
            int valueLen = len - 4;
            // A repeated ID overwrites the earlier value but keeps its first place in the
            // LinkedHashMap, so rebuilt blocks keep the original entry order.
            idValues.put(id, EocdLocator.copyRange(pairs, valueLen));
            ((Buffer) pairs).position(nextEntryPos);
        }
        // A block with no entries is rejected.
        if (idValues.isEmpty()) {
            throw new ZipFormatException(new StringBuilder(EmptyStub.timer(new byte[]{}, 142)).append(pairIndex).toString());
        }
        return idValues;
    }
}
