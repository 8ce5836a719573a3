/*
 * Computes a hex digest of an APK file as it would read if one ID-value entry were removed from
 * its APK signing block. The end-of-central-directory (EOCD) record is located and the central
 * directory bounds are checked. The signing block just before the central directory is then read,
 * validated and parsed into an ordered map. If both expected IDs are present, one entry is dropped
 * and the block is re-encoded. The file is then streamed through a MessageDigest with the new
 * block swapped in and the EOCD's central directory offset shifted to match.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.apk.encoding.HexEncoder;
import com.xiaomi.gamecenter.channel.apk.zip.ApkFormatException;
import com.xiaomi.gamecenter.channel.apk.zip.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.apk.zip.ZipEndRecordReader;
import com.xiaomi.gamecenter.channel.apk.zip.ZipUtils;

import stringguard.runtime.strings.decode.impl.StringDecoder;
import stringguard.runtime.strings.decode.impl.StringDecoder2;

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

public class ApkV2Digester {
    private final ByteBuffer centralDirectory;
    private final ByteBuffer eocdBuffer;
    private final long signingBlockSize;
    private final long eocdOffset;
    private final long centralDirectoryOffset;

    public ApkV2Digester(ByteBuffer content, long offset, long size, long eocdOff, ByteBuffer eocd) {
        this.centralDirectory = content;
        this.centralDirectoryOffset = offset;
        this.eocdOffset = size;
        this.signingBlockSize = eocdOff;
        this.eocdBuffer = eocd;
    }

    /**
     * Returns null when the file does not exist or when ID 1296648281 is absent from the signing
     * block. Layout errors raise ApkFormatException. digestAlgorithm is passed straight to
     * MessageDigest.getInstance.
     */
    public static String computeFileDigest(String path, String digestAlgorithm)
            throws ApkFormatException, IOException, NoSuchAlgorithmException {
        File apkFile = new File(path);
        if (!apkFile.exists()) {
            return null;
        } else {
            RandomAccessFile raf = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 40));
            try {
                Pair2 eocdParseResult = ZipEndRecordReader.findEndOfCentralDirectoryRecord(raf);
                ByteBuffer eocd = (ByteBuffer)eocdParseResult.getFirst();
                long eocdOffset = (Long)eocdParseResult.getSecond();
                // ZIP64 archives are rejected, so only the classic EOCD fields are read below.
                if (ZipUtils.hasZip64Locator(raf, eocdOffset)) {
                    throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 54));
                } else {
                    long cdStartOffset = ZipUtils.getCentralDirectoryOffset(eocd);
                    if (cdStartOffset > eocdOffset) {
                        throw new ApkFormatException(StringDecoder.decode(new byte[]{}, 15) + cdStartOffset + StringDecoder.decode(new byte[]{}, 177) + eocdOffset);
                    } else {
                        // The central directory must end exactly where the EOCD starts, so no
                        // bytes can sit between them.
                        long calculatedEoCdOffset = cdStartOffset + ZipUtils.getCentralDirectorySize(eocd);
                        if (calculatedEoCdOffset != eocdOffset) {
                            throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 72));
                        } else if (cdStartOffset < 32L) {
                            throw new ApkFormatException(StringDecoder.decode(new byte[]{}, 173) + cdStartOffset);
                        } else {
                            ByteBuffer footer = ByteBuffer.allocate(24);
                            footer.order(ByteOrder.LITTLE_ENDIAN);
                            // The footer is the last 24 bytes before the central directory: an
                            // 8-byte size followed by the 16-byte magic.
                            raf.seek(cdStartOffset - (long)footer.capacity());
                            raf.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
                            // Signing block magic "APK Sig Block 42" in little-endian
                            if (footer.getLong(8) == 2334950737559900225L && footer.getLong(16) == 3617552046287187010L) {
                                long blockSize = footer.getLong(0);
                                // The size counts at least the 24 footer bytes. The upper bound
                                // keeps blockSize + 8 within int range, since 2147483639 + 8 =
                                // 2147483647.
                                if (blockSize >= (long)footer.capacity() && blockSize <= 2147483639L) {
                                    int totalSize = (int)(blockSize + 8L);
                                    // This is the offset where the signing block starts. For
                                    // example, with cdStart 100000 and blockSize 4088, totalSize
                                    // is 4096 and the block starts at 95904.
                                    long narrowed = cdStartOffset - (long)totalSize;
                                    if (narrowed < 0L) {
                                        throw new ApkFormatException(StringDecoder.decode(new byte[]{}, 188) + narrowed);
                                    } else {
                                        ByteBuffer buffer = ByteBuffer.allocate(totalSize);
                                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                                        raf.seek(narrowed);
                                        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
                                        // The leading size field must match the trailing one read
                                        // from the footer.
                                        long checkSize = buffer.getLong(0);
                                        if (checkSize != blockSize) {
                                            throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 89) + checkSize + StringDecoder2.decode(new byte[]{}, 74) + blockSize);
                                        } else {
                                            Pair2 blockBufferPair = Pair2.of(buffer, narrowed);
                                            // Derived from the two offsets; the earlier check
                                            // makes it equal the size declared in the EOCD.
                                            long centralDirectorySize = eocdOffset - cdStartOffset;
                                            ByteBuffer centralDirectory = readRegion(raf, cdStartOffset, (int)centralDirectorySize);
                                            Pair2 cdPair = Pair2.of(centralDirectory, cdStartOffset);
                                            long timesSecond = 0L;
                                            // Reads every byte before the signing block into
                                            // memory; later only its length (headerLen, equal to
                                            // the block start) is used.
                                            ByteBuffer timesFirstBuffer = readRegion(raf, timesSecond, (int)(long)(Long)blockBufferPair.getSecond());
                                            Pair2 pair = Pair2.of(timesFirstBuffer, 0L);
                                            // The writer serves as a holder for four (buffer,
                                            // offset) pairs: the pre-block region, the signing
                                            // block, the central directory and the EOCD.
                                            ApkChannelWriter apkChannelWriter = new ApkChannelWriter();
                                            apkChannelWriter.channelHeader =  pair;
                                            apkChannelWriter.channelPayload = blockBufferPair;
                                            apkChannelWriter.channelFooter = cdPair;
                                            apkChannelWriter.channelTrailer = eocdParseResult;
                                            Map<Integer, ByteBuffer> channelMap = parseSigningBlock((ByteBuffer)blockBufferPair.getFirst());
                                            // A block without ID -262969152 is rejected as
                                            // malformed. A block without ID 1296648281 has nothing
                                            // to strip, so null is returned.
                                            if (!channelMap.containsKey(-262969152)) {
                                                throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 63));
                                            } else if (!channelMap.containsKey(1296648281)) {
                                                return null;
                                            } else {
                                                // Digest the file as if this entry were absent from the signing block
                                                channelMap.remove(Integer.valueOf(1296648281));
                                                // The re-encoded block is shorter than the original
                                                // by the removed value's length plus 12 bytes.
                                                ByteBuffer channelInfoByteBuffer = encodeSigningBlock(channelMap);
                                                byte[] channelInfoBytes = channelInfoByteBuffer.array();
                                                int headerLen = ((ByteBuffer)apkChannelWriter.channelHeader.getFirst()).remaining();
                                                long payloadLen = (long)((ByteBuffer)apkChannelWriter.channelPayload.getFirst()).remaining();
                                                long footerOffset = (Long)apkChannelWriter.channelFooter.getSecond();
                                                // Position of the central directory offset field inside the EOCD record
                                                int trailerOffset = (int)(long)(Long)apkChannelWriter.channelTrailer.getSecond() + 16;
                                                // A second handle opened by path is used for
                                                // streaming; raf stays open until the finally block.
                                                RandomAccessFile r = new RandomAccessFile(path, StringDecoder2.decode(new byte[]{}, 114));
                                                byte[] buf = new byte[8192];
                                                long fileLen = r.length();
                                                MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
                                                boolean headerFinished = false;
                                                boolean payloadFinished = false;
                                                boolean isSigningSei = false;
                                                boolean footerFinished = false;
                                                // position tracks the file offset of the next byte
                                                // read from r, and is kept in step after the seek
                                                // and skip below.
                                                int position = 0;

                                                while (position < fileLen) {
                                                    int readSize;
                                                    // Replace the original signing block with the re-encoded one
                                                    if (headerFinished && !footerFinished) {
                                                        md.update(channelInfoBytes);
                                                        r.seek(footerOffset);
                                                        position += payloadLen;
                                                        footerFinished = true;
                                                    }

                                                    // Replace the EOCD's central directory offset with the adjusted one
                                                    if (!isSigningSei && payloadFinished) {
                                                        int offsetVal = (int)((Long)apkChannelWriter.channelFooter.getSecond() - (payloadLen - channelInfoByteBuffer.remaining()));
                                                        int size = offsetVal;
                                                        byte[] sizeBuffer = new byte[4];
                                                        // The new offset is written in little-endian order
                                                        // to match the ZIP field.
                                                        sizeBuffer[0] = (byte)(size & 255);
                                                        sizeBuffer[1] = (byte)(size >> 8 & 255);
                                                        sizeBuffer[2] = (byte)(size >> 16 & 255);
                                                        sizeBuffer[3] = (byte)(size >>> 24 & 255);
                                                        md.update(sizeBuffer);
                                                        r.skipBytes(4);
                                                        position += 4;
                                                        isSigningSei = true;
                                                    }

                                                    // Chunks are clipped to end exactly at headerLen,
                                                    // then at trailerOffset, so each substitution starts
                                                    // on the right byte. Example: with headerLen 95904
                                                    // and position 90112, 90112 + 8192 exceeds 95904, so
                                                    // readSize is 5792.
                                                    if (!headerFinished && position + buf.length > headerLen) {
                                                        readSize = headerLen - position;
                                                        headerFinished = true;
                                                    } else if (!payloadFinished && position + buf.length > trailerOffset) {
                                                        readSize = trailerOffset - position;
                                                        payloadFinished = true;
                                                    } else {
                                                        // Otherwise a full 8192-byte chunk is read, or
                                                        // whatever remains of the file.
                                                        readSize = (int)Math.min((long)buf.length, fileLen - position);
                                                    }

                                                    int bytesRead = r.read(buf, 0, readSize);
                                                    // End of file stops the loop even if position is
                                                    // below fileLen.
                                                    if (bytesRead == -1) {
                                                        break;
                                                    }

                                                    position += bytesRead;
                                                    md.update(buf, 0, bytesRead);
                                                }

                                                r.close();
                                                // The hash of the substituted byte stream is
                                                // returned as a hex string.
                                                byte[] digestAlgorithmValue = md.digest();
                                                return HexEncoder.encode(digestAlgorithmValue);
                                            }
                                        }
                                    }
                                } else {
                                    throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 18) + blockSize);
                                }
                            } else {
                                throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 92));
                            }
                        }
                    }
                }
            } finally {
                raf.close();
            }
        }
    }

    /**
     * Reads exactly content bytes starting at offset write into a little-endian heap buffer.
     * readFully throws EOFException if the file ends first.
     */
    private static ByteBuffer readRegion(RandomAccessFile r, long write, int content) throws IOException {
        ByteBuffer entry = ByteBuffer.allocate(content);
        entry.order(ByteOrder.LITTLE_ENDIAN);
        r.seek(write);
        r.readFully(entry.array(), entry.arrayOffset(), entry.capacity());
        return entry;
    }

    /**
     * Builds a signing block from the map: a leading size, then for each entry an 8-byte length,
     * 4-byte ID and value, then a trailing size and the 16-byte magic. Null or empty maps throw.
     */
    private static ByteBuffer encodeSigningBlock(Map<Integer, ByteBuffer> blockMap) {
        if (blockMap != null && !blockMap.isEmpty()) {
            // The 24 bytes cover the trailing size field and the magic; each entry adds 12 bytes
            // for its length and ID. Example: one 100-byte value gives 24 + 112 = 136.
            long pairsLen = 24L;

            for (Map.Entry<Integer, ByteBuffer> entry : blockMap.entrySet()) {
                pairsLen += (long)(entry.getValue().remaining() + 12);
            }

            // The extra 8 bytes hold the leading size field, which pairsLen does not count; the
            // example above allocates 144 bytes.
            ByteBuffer encoded = ByteBuffer.allocate((int)(pairsLen + 8L));
            encoded.order(ByteOrder.LITTLE_ENDIAN);
            encoded.putLong(pairsLen);

            for (Map.Entry<Integer, ByteBuffer> entry : blockMap.entrySet()) {
                ByteBuffer dest = entry.getValue();
                // The stored length covers the 4-byte ID plus the value.
                encoded.putLong((long)(4 + dest.remaining()));
                encoded.putInt(entry.getKey().intValue());
                // Copies from the backing array without moving dest's position, so it needs
                // array-backed buffers and leaves the map's buffers unchanged.
                encoded.put(dest.array(), dest.arrayOffset() + dest.position(), dest.remaining());
            }

            encoded.putLong(pairsLen);
            encoded.putLong(2334950737559900225L);
            encoded.putLong(3617552046287187010L);
            // Any unfilled space means the computed size disagrees with what was written.
            if (encoded.remaining() > 0) {
                throw new RuntimeException(StringDecoder2.decode(new byte[]{}, 81));
            } else {
                ((Buffer)encoded).flip();
                return encoded;
            }
        } else {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 49));
        }
    }

    private static Map<Integer, ByteBuffer> parseSigningBlock(ByteBuffer signingBlock) throws ApkFormatException {
        // All reads below assume little-endian order, so other orders are refused.
        if (signingBlock.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 54));
        } else {
            // Drops the leading 8-byte size and the trailing 24 bytes (size plus magic), leaving
            // only the ID-value pairs.
            ByteBuffer pairs = ByteBufferUtils.sliceFromTo(signingBlock, 8, signingBlock.capacity() - 24);
            int entryCount = 0;
            Map<Integer, ByteBuffer> result = new LinkedHashMap<>();

            while(pairs.hasRemaining()) {
                ++entryCount;
                // Each pair needs at least its 8-byte length field.
                if (pairs.remaining() < 8) {
                    throw new ApkFormatException(StringDecoder.decode(new byte[]{}, 185) + entryCount);
                }

                long lenLong = pairs.getLong();
                // The length must include the 4-byte ID and fit in an int.
                if (lenLong >= 4L && lenLong <= 2147483647L) {
                    int len = (int)lenLong;
                    // The next position is computed before the ID is read, so the reset below
                    // skips exactly len bytes however far readSlice moves.
                    int nextEntryPos = pairs.position() + len;
                    if (len > pairs.remaining()) {
                        throw new ApkFormatException(StringDecoder.decode(new byte[]{}, 191) + entryCount + StringDecoder.decode(new byte[]{}, 87) + len + StringDecoder.decode(new byte[]{}, 148) + pairs.remaining());
                    }

                    Integer id = pairs.getInt();
                    int valueLen = len - 4;
                    // A LinkedHashMap keeps pairs in file order, so re-encoding writes them back
                    // in the same order. A duplicate ID keeps its first position but takes the
                    // last value.
                    result.put(id, ByteBufferUtils.readSlice(pairs, valueLen));
                    ((Buffer)pairs).position(nextEntryPos);
                } else {
                    throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 227) + entryCount + StringDecoder2.decode(new byte[]{}, 141) + lenLong);
                }
            }

            // A block with no pairs at all is rejected, and the count is reported.
            if (result.isEmpty()) {
                throw new ApkFormatException(StringDecoder2.decode(new byte[]{}, 159) + entryCount);
            } else {
                return result;
            }
        }
    }
}
