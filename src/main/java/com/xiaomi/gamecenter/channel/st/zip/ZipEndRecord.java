/*
 * Finds and edits the end-of-central-directory record at the tail of a ZIP file.
 * findEndOfCentralDirectory first reads only the last 22 bytes, which is enough when the archive
 * has no comment. If no record matches there, it rereads a tail big enough for the largest
 * possible comment. Each pass scans backward for the signature and accepts a hit only when its
 * comment-length field equals the number of bytes after the record. The hit comes back as a
 * little-endian slice paired with its absolute file offset, and the read and set helpers address
 * fields from the buffer's current position, so they expect it at the record's signature.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.comment.BufferOffsetPair;
import obfuscation.runtime.core.strings.decoder.EmptyStub;
import obfuscation.runtime.core.strings.decoder.StringDecoder;

public abstract class ZipEndRecord {
    /**
     * Compared against a little-endian getInt, so checkLittleEndian must hold before any scan.
     */
    private static final int END_DIR_SIGNATURE = 0x06054b50;
    /**
     * Size of the fixed part of the record including its signature; any comment follows these 22
     * bytes.
     */
    private static final int END_RECORD_SIZE_WITH_SIGNATURE = 22;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    /**
     * The comment length is an unsigned 16-bit field at byte 20, so no comment can exceed this and
     * the search never looks further back.
     */
    private static final int MAX_COMMENT_LENGTH = 0xFFFF;
    private static final int CENTRAL_DIRECTORY_OFFSET_OFFSET = 16;

    /**
     * Masking keeps stored values 0x8000 to 0xFFFF positive instead of sign-extended; the read
     * uses the buffer's own byte order.
     */
    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    public static long readCentralDirectoryOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        // The central directory start is the four bytes at record start plus 16; the unsigned read
        // keeps offsets of 2 GiB and above positive.
        return readUnsignedInt(buffer, buffer.position() + 16);
    }

    public static BufferOffsetPair findEndOfCentralDirectory(RandomAccessFile file) throws IOException {

        long fileLength = file.length();
        if (fileLength < (END_RECORD_SIZE_WITH_SIGNATURE))
            return null;

        // A zero-comment pass reads just 22 bytes, the common case, before paying for a read of up
        // to 64 KiB.
        BufferOffsetPair result = searchEndOfCentralDirectory(file, 0);
        if (result != null)
            return result;

        result = searchEndOfCentralDirectory(file, MAX_COMMENT_LENGTH);
        return result;
    }

    private static BufferOffsetPair searchEndOfCentralDirectory(RandomAccessFile file, int maxCommentLength) throws IOException {
        // The comment-length field cannot describe anything outside 0 to 0xFFFF, so a larger
        // window would be meaningless.
        if ((maxCommentLength < 0) || (maxCommentLength > MAX_COMMENT_LENGTH))
            throw new IllegalArgumentException(StringDecoder.INSTANCE(new byte[]{}, 154) + maxCommentLength);

        long fileLength = file.length();
        if (fileLength < END_RECORD_SIZE_WITH_SIGNATURE)
            return null;

        // For a 100-byte file with maxCommentLength 65535, min(65535, 78) is 78, so the buffer is
        // 100 bytes and the seek below lands at 0; with maxCommentLength 0 the buffer is exactly
        // the 22-byte tail.
        int bufferSize = END_RECORD_SIZE_WITH_SIGNATURE + (int) Math.min(maxCommentLength, fileLength - ((END_RECORD_SIZE_WITH_SIGNATURE)));

        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // File offset of the buffer's first byte; it is needed later to turn the in-buffer hit
        // into an absolute position.
        long endOfCentralDirectoryOffset = fileLength - buffer.capacity();

        file.seek(endOfCentralDirectoryOffset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        int eodPos = findEocdOffset(buffer);
        if (eodPos == -1) {
            return null;
        } else {
            ((Buffer) buffer).position(eodPos);
            ByteBuffer endRecord = buffer.slice();
            endRecord.order(ByteOrder.LITTLE_ENDIAN);
            // eodPos counts from the buffer start, so adding the buffer's file offset gives the
            // record's position in the file.
            return BufferOffsetPair.fromBuffer(endRecord, eodPos + endOfCentralDirectoryOffset);
        }
    }

    public static void setCentralDirectoryOffset(ByteBuffer buffer, long offset) {
        checkLittleEndian(buffer);
        int endRecordPosition = buffer.position() + CENTRAL_DIRECTORY_OFFSET_OFFSET;

        // The field holds four unsigned bytes, so only 0 through 0xFFFFFFFF fit; the int cast
        // keeps the low 32 bits, which readUnsignedInt masks back to the same value.
        if ((offset < 0) || (offset > 0xffffffffL)) {
            throw new IllegalArgumentException(EmptyStub.timer(new byte[]{}, 193) + offset);
        }

        buffer.putInt(endRecordPosition, (int) offset);
    }

    public static final boolean hasZip64Locator(RandomAccessFile file, long offset) throws IOException {
        // The ZIP64 locator is 20 bytes and sits right before the record at offset. readInt is
        // big-endian, so the constant is written as that read sees the signature. The file pointer
        // is left moved.
        long locatorStart = offset - 20L;
        if (locatorStart < 0){
            return false;
        }
        file.seek(locatorStart);
        int signature = file.readInt();
        return signature == 0x504B0607;
    }

    public static long readCentralDirectorySize(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        // The central directory size is the unsigned four bytes at record start plus 12.
        return readUnsignedInt(buffer, buffer.position() + 12);
    }

    /**
     * Returns the unsigned integer value stored in four bytes starting at the
     * given offset in the given buffer.
     */
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return ((long) buffer.getInt(offset)) & 0xffffffffL;
    }

    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);

        int bufferSize = buffer.capacity();
        if (bufferSize < END_RECORD_SIZE_WITH_SIGNATURE){
            // Buffer is too short to hold a EOD record.
            // In fact, it doesn't make sense to even bother
            // scanning it.
            return -1;
        }

        // Last index where a 22-byte record can still begin; scanning steps back from here, so i
        // equals the number of bytes that follow the record.
        int eocdOffset = bufferSize - END_RECORD_SIZE_WITH_SIGNATURE;
        // Capping at eocdOffset keeps every candidate index at zero or above.
        int maxCommentSize = Math.min(eocdOffset, MAX_COMMENT_LENGTH);
        // In a 30-byte buffer the first candidate is 8. A signature at 5 (i = 3) is accepted only
        // if its comment-length field reads 3, which rejects signature bytes that merely occur
        // inside comment or entry data.
        for (int i = 0; i <= maxCommentSize; i++) {
            int candidateEocdOffset = eocdOffset - i;
            int candidateSignature = buffer.getInt(candidateEocdOffset);
            if (candidateSignature == END_DIR_SIGNATURE) {
                int commentLength = readUnsignedShort(buffer, candidateEocdOffset + COMMENT_LENGTH_OFFSET);
                if (commentLength == i){
                    return candidateEocdOffset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(EmptyStub.timer(new byte[]{}, 9));
        }
    }

}
