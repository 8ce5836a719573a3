/*
 * Builds a small zip in memory and splices an APK signing block with two id-value pairs in front
 * of its central directory. The tests then exercise finding and parsing that block, and
 * SigningBlockEntry.writeSigned removing the channel pair. They also cover ZipEndRecord locating
 * the end record behind a zip comment, and the refusals for a file with no end record and for a
 * zip with no signing block. Every file lives in a TemporaryFolder that JUnit deletes after each
 * test.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.xiaomi.gamecenter.channel.comment.ApkSigningDigest;
import com.xiaomi.gamecenter.channel.comment.BufferOffsetPair;
import com.xiaomi.gamecenter.channel.comment.ChannelCommentUtils;
import com.xiaomi.gamecenter.channel.frs.ApkSigningBlock;
import com.xiaomi.gamecenter.channel.frs.SigningBlockEntry;
import com.xiaomi.gamecenter.channel.frs.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.zip.ZipEndRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ChannelToolsTest {
    /**
     * Ids of the two signing-block pairs the tests write; writeSigned is expected to drop the
     * CHANNEL_ID pair and keep the V2_ID one.
     */
    private static final int V2_ID = -262969152;
    private static final int CHANNEL_ID = 1296648281;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a zip with one entry, a.txt holding 5 bytes; with a null comment the end record is
     * exactly the last 22 bytes.
     */
    private byte[] zip(String comment) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write("hello".getBytes());
        out.closeEntry();
        out.setComment(comment);
        out.close();
        return bytes.toByteArray();
    }

    private static ByteBuffer value(String text) {
        // Little-endian, matching the byte order of zip and signing-block fields.
        return ByteBuffer.wrap(text.getBytes()).order(ByteOrder.LITTLE_ENDIAN);
    }

    private File signedApk() throws IOException {
        byte[] zip = zip(null);
        // The end record's central directory offset sits at byte 16 of the record.
        ByteBuffer eocd = ByteBuffer.wrap(zip, zip.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int cdOffset = eocd.getInt(16);
        ApkSigningBlock block = new ApkSigningBlock();
        block.addEntry(new SigningBlockEntry(V2_ID, value("signature")));
        block.addEntry(new SigningBlockEntry(CHANNEL_ID, value("mark")));
        ByteArrayOutputStream blockBytes = new ByteArrayOutputStream();
        // Each pair costs 12 header bytes plus its value (9 for signature, 4 for mark), and the
        // block adds 24 more, 61 in all.
        assertEquals(24 + 12 + 9 + 12 + 4, block.writeTo(new DataOutputStream(blockBytes)));
        // The block goes in just before the central directory, so the recorded offset moves
        // forward by the block's size.
        eocd.putInt(16, cdOffset + blockBytes.size());
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Spliced in order: entries, signing block, then the central directory and end record.
        apk.write(zip, 0, cdOffset);
        blockBytes.writeTo(apk);
        apk.write(zip, cdOffset, zip.length - cdOffset);
        File file = folder.newFile("game.apk");
        Files.write(file.toPath(), apk.toByteArray());
        return file;
    }

    /**
     * Finds the end record, reads the central directory offset, locates the signing block and
     * parses its pairs; the block must end exactly where the central directory begins.
     */
    private static Map readPairs(File apk) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            FileChannel channel = file.getChannel();
            long cdOffset = ApkSigningBlock.readCentralDirectoryOffset(channel, ApkSigningBlock.findEndOfCentralDirectory(channel));
            BufferOffsetPair block = ApkSigningBlock.findSigningBlock(channel, cdOffset);
            assertEquals(cdOffset - ((ByteBuffer) block.getBuffer()).capacity(), (long) block.getOffset());
            return ApkSigningBlock.parsePairs((ByteBuffer) block.getBuffer());
        }
    }

    private static String text(Object value) {
        ByteBuffer buffer = (ByteBuffer) value;
        // Uses the array offset and position because the value may be a view into a larger array.
        return new String(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.remaining());
    }

    @Test
    public void signingBlockIsFoundParsedAndItsChannelEntryRemoved() throws Exception {
        File apk = signedApk();
        Map pairs = readPairs(apk);
        // Pairs come back in the order they were written.
        assertEquals(Arrays.asList(V2_ID, CHANNEL_ID), Arrays.asList(pairs.keySet().toArray()));
        assertEquals("signature", text(pairs.get(V2_ID)));
        assertEquals("mark", text(pairs.get(CHANNEL_ID)));
        long length = apk.length();

        SigningBlockEntry.writeSigned(apk, false);
        // The file shrinks by the channel pair alone: 12 header bytes plus 4 for mark.
        assertEquals(length - 12 - 4, apk.length());
        pairs = readPairs(apk);
        assertEquals(Arrays.asList(V2_ID), Arrays.asList(pairs.keySet().toArray()));
        assertEquals("signature", text(pairs.get(V2_ID)));
        // The zip entries must still read correctly after the rewrite.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals(5, zip.getEntry("a.txt").getSize());
        }
        byte[] once = Files.readAllBytes(apk.toPath());
        // A second run finds no channel pair and leaves the bytes unchanged.
        SigningBlockEntry.writeSigned(apk, false);
        assertArrayEquals(once, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void endRecordIsFoundBehindAZipComment() throws Exception {
        // A 4-byte comment puts the end record 4 bytes earlier, at length - 22 - 4.
        byte[] zip = zip("note");
        File file = folder.newFile("commented.zip");
        Files.write(file.toPath(), zip);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            BufferOffsetPair eocd = ZipEndRecord.findEndOfCentralDirectory(raf);
            ByteBuffer record = (ByteBuffer) eocd.buffer();
            assertEquals((long) zip.length - 22 - 4, (long) eocd.offset());
            // Bytes 20 and 21 of the record hold the comment length.
            assertEquals(4, ZipEndRecord.readUnsignedShort(record, 20));
            // In a plain zip nothing sits between the central directory and the end record.
            assertEquals(ZipEndRecord.readCentralDirectoryOffset(record) + ZipEndRecord.readCentralDirectorySize(record), (long) eocd.offset());
        }
        try {
            // This call must fail and leave the file byte-for-byte unchanged.
            ChannelCommentUtils.writeChannel(file, "mark");
            fail();
        } catch (Exception e) {
            assertArrayEquals(zip, Files.readAllBytes(file.toPath()));
        }
        assertFalse(ChannelCommentUtils.checkJarEntries(file));
    }

    @Test
    public void filesWithoutEndRecordOrSigningBlockAreRefused() throws Exception {
        File plain = folder.newFile("plain.bin");
        // 100 zero bytes hold no end record signature, so the search returns null and writeSigned
        // throws IOException.
        Files.write(plain.toPath(), new byte[100]);
        try (RandomAccessFile raf = new RandomAccessFile(plain, "r")) {
            assertNull(ZipEndRecord.findEndOfCentralDirectory(raf));
        }
        try {
            SigningBlockEntry.writeSigned(plain, false);
            fail();
        } catch (IOException expected) {
        }
        File unsigned = folder.newFile("unsigned.apk");
        // A valid zip with no signing block is rejected with ZipFormatException by both reading
        // and rewriting, and is not modified.
        byte[] zip = zip(null);
        Files.write(unsigned.toPath(), zip);
        try {
            readPairs(unsigned);
            fail();
        } catch (ZipFormatException expected) {
        }
        try {
            SigningBlockEntry.writeSigned(unsigned, false);
            fail();
        } catch (ZipFormatException expected) {
        }
        assertArrayEquals(zip, Files.readAllBytes(unsigned.toPath()));
        // A missing file yields a null digest rather than an exception.
        assertNull(ApkSigningDigest.digestFile(new File(folder.getRoot(), "missing.apk").getPath(), "SHA-1"));
    }
}
