/*
 * Stores a channel string as an encrypted trailer at the end of a ZIP archive's
 * end-of-central-directory comment, and later reads it, strips it or digests the file without it.
 * The trailer holds the encrypted bytes, then their length as a little-endian short, then a
 * six-byte magic value, so readers work backwards from the last eight bytes of the file. Writers
 * also raise the comment-length field at offset 20 of the 22-byte end record so the archive is
 * still a valid ZIP. writeChannel encrypts and appends, readChannel checks the magic and decrypts,
 * removeChannel restores the comment length and truncates, and computeFileDigest hashes the file
 * as it was before the trailer was added.
 */
package com.xiaomi.gamecenter.channel.comment;

import com.xiaomi.gamecenter.channel.st.zip.ZipEndRecord;
import com.xiaomi.gamecenter.channel.st.zip.DuplicateChannelException;
import com.xiaomi.gamecenter.channel.st.zip.EocdLocator;
import com.xiaomi.gamecenter.channel.st.st.HexUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import strings.protect.internal.runtime.decode.EmptyStub;
import strings.protect.internal.runtime.decode.StringDecoder;

/**
 * All channel operations are static and receive the file on each call, so calls share no state;
 * the four public pair fields are read only by toString.
 */
public class ChannelCommentUtils {
    public BufferOffsetPair first;
    public BufferOffsetPair second;
    public BufferOffsetPair third;
    public BufferOffsetPair fourth;

    /**
     * Reads the trailer from the end of the file. It checks the last six bytes against the magic,
     * reads the length short just before them, then reads that many bytes ending at the length
     * field and decrypts them. For a 100-byte file with length 32, the channel bytes occupy
     * positions 60 to 91. It throws when the magic is missing or the length is not positive, and
     * the finally block closes the file on both paths.
     */
    public static String readChannel(File apkFile) throws Exception {
        RandomAccessFile apkAccessFile = null;
        String channel;
        try {
            apkAccessFile = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 85));
            long fileLength = apkAccessFile.length();
            byte[] magic = ChannelMagic.MAGIC;
            byte[] buf = new byte[6];
            apkAccessFile.seek(fileLength - 6L);
            apkAccessFile.readFully(buf);
            if (isValidMagic(buf)) {
                long offset = (fileLength - 6) - 2;
                apkAccessFile.seek(offset);
                short channelCommentLen = readLittleEndianShort(apkAccessFile);

                // A stored length above 32767 reads back as a negative signed short, so it is
                // rejected here as well.
                if (channelCommentLen <= 0) {
                    throw new Exception(EmptyStub.decode(new byte[]{}, 89));
                }

                apkAccessFile.seek(offset - (long) channelCommentLen);
                byte[] channelBytes = new byte[channelCommentLen];
                apkAccessFile.readFully(channelBytes);
                byte[] decryptBytes = decrypt(channelBytes);
                channel = new String(decryptBytes, StringDecoder.decode(new byte[]{}, 186));
            } else {
                throw new Exception(StringDecoder.decode(new byte[]{}, 96));
            }
        } finally {
            if (apkAccessFile != null) {
                apkAccessFile.close();
            }
        }
        return channel;
    }

    /**
     * Returns a hex digest of the archive as it was before writeChannel, or null when there is no
     * magic or the stored length is not positive. It hashes the bytes before the comment-length
     * field, then the original comment length, then the original comment bytes, and leaves the
     * trailer out.
     */
    public static String computeFileDigest(String filePath, String algorithm)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filePath, EmptyStub.decode(new byte[]{}, 68));
        long fileLength = raf.length();
        byte[] magic = ChannelMagic.MAGIC;
        byte[] buf = new byte[6];
        raf.seek(fileLength - 6);
        raf.readFully(buf);
        if (isValidMagic(buf)) {
            long offset = fileLength - 6 - 2;
            raf.seek(offset);
            short channelLen = readLittleEndianShort(raf);
            if (channelLen > 0) {
                long readTotal = 0L;
                // 写入渠道信息之前的注释长度
                BufferOffsetPair eocd = ZipEndRecord.findEndOfCentralDirectory(raf);
                // The original comment length is the stored length minus the trailer size; for
                // example, a stored 40 with a 32-byte channel gives 40 - (32 + 8) = 0.
                int commentLen = ZipEndRecord.readUnsignedShort((ByteBuffer) eocd.buffer(), 20) - (channelLen + 6 + 2);
                raf.seek(0L);
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                byte[] buffer = new byte[8192];
                // 读到注释长度字段为止，之后以原注释长度和原注释参与摘要
                long digestLength = (Long) eocd.offset() + 22 - 2;
                // Reads in chunks of up to 8192 bytes; a read that reaches end of file ends the
                // loop early instead of failing.
                while (readTotal < digestLength) {
                    int toRead = (int) Math.min(8192, digestLength - readTotal);
                    int read = raf.read(buffer, 0, toRead);
                    if (read == -1)
                        break;
                    readTotal += read;
                    messageDigest.update(buffer, 0, read);
                }
                // The low byte goes first, matching the little-endian ZIP field, so the hash sees
                // the same two bytes an untouched file would hold.
                messageDigest.update((byte) commentLen);
                messageDigest.update((byte) (commentLen >> 8));
                byte[] comment = new byte[commentLen];
                // Skips the stored length field and reads exactly the original comment, stopping
                // before the channel bytes.
                raf.seek(digestLength + 2);
                raf.readFully(comment);
                messageDigest.update(comment);

                raf.close();
                byte [] digest = messageDigest.digest();
                return HexUtil.encode(digest);
            }
        }
        raf.close();
        return null;
    }

    /**
     * Reads two bytes low byte first, so {0x20, 0x00} gives 32. The result is signed, which is why
     * callers reject values that are not positive.
     */
    private static short readLittleEndianShort(DataInput dataInput) throws IOException {
        byte[] array = new byte[2];
        dataInput.readFully(array);
        return ByteBuffer.wrap(array).order(java.nio.ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes only the low 16 bits of v, low byte first; 300 becomes {0x2C, 0x01}.
     */
    private static void writeLittleEndianShort(int v, DataOutput dataOutput) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) v);
        dataOutput.write(buffer.array());
    }

    /**
     * Appends the encrypted channel to the archive comment in place. It rejects a missing file, a
     * directory, or a null or empty channel, and refuses archives that have a Zip64 locator. It
     * then picks one of two layouts depending on whether a comment already exists. If a comment
     * exists and already ends with the magic, nothing is written and the method returns normally.
     */
    public static void writeChannel(File apkFile, String channel) throws Exception {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()
                || channel == null || channel.isEmpty()) {
            throw new Exception(EmptyStub.decode(new byte[]{}, 232) + apkFile
                    + StringDecoder.decode(new byte[]{}, 185) + channel);
        }

        // Encryption runs before any write, so a key or cipher failure leaves the file untouched.
        byte[] encryptedChannelBytes = encrypt(channel);

        BufferOffsetPair eocdLocationPair = null;
        if (apkFile != null && apkFile.exists() && apkFile.isFile()) {
            RandomAccessFile src = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 221));
            eocdLocationPair = EocdLocator.locate(src);
            long zip64LocatorOffset = (Long) eocdLocationPair.offset();
            // The file is closed before the Zip64 exception is thrown, so that path leaves no open
            // handle.
            boolean isZip64Jar = ZipEndRecord.hasZip64Locator(src, zip64LocatorOffset);
            src.close();
            if (isZip64Jar) {
                throw new DuplicateChannelException(EmptyStub.decode(new byte[]{}, 7));
            }
        }

        // A remaining size of exactly 22 means the end record has no comment bytes, so the
        // comment-length field is the last two bytes of the file.
        if (((ByteBuffer) eocdLocationPair.buffer()).remaining() == 22) {
            // ZIP没有注释：改写注释长度，再追加渠道信息、渠道信息长度和魔法数字
            RandomAccessFile dest = new RandomAccessFile(apkFile, EmptyStub.decode(new byte[]{}, 123));
            dest.seek(apkFile.length() - 2);
            // The new comment length is the channel length plus the 2-byte length field plus the
            // 6-byte magic; a 16-byte channel gives 24.
            int i = 2 + encryptedChannelBytes.length;
            byte[] magic = ChannelMagic.MAGIC;
            i += 6;
            writeLittleEndianShort(i, dest);  // 写新的长度
            dest.write(encryptedChannelBytes);  //渠道信息
            writeLittleEndianShort(encryptedChannelBytes.length, dest);  //渠道信息长度
            dest.write(magic);
            dest.close();
            return;
        }
        if (!hasMagicTrailer(apkFile)) {
            // 已有注释：更新注释长度，在原注释后追加渠道信息、渠道信息长度和魔法数字
            int commentLenDesc = ZipEndRecord.readUnsignedShort((ByteBuffer) eocdLocationPair.buffer(), 20);
            // With a 10-byte comment and a 16-byte channel, the length becomes 10 + 16 + 2 + 6 =
            // 34 once the magic is added below.
            int newCommmentLen = commentLenDesc + encryptedChannelBytes.length + 2;
            byte[] magic = ChannelMagic.MAGIC;
            RandomAccessFile dest = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 210));
            dest.seek((Long) eocdLocationPair.offset() + 22 - 2);
            newCommmentLen += 6;
            writeLittleEndianShort(newCommmentLen, dest);
            // The trailer starts right after the existing comment, at the end record offset plus
            // 22 plus the old comment length.
            dest.seek((Long) eocdLocationPair.offset() + 22 + commentLenDesc);
            dest.write(encryptedChannelBytes);
            writeLittleEndianShort(encryptedChannelBytes.length, dest);
            dest.write(magic);
            dest.close();
        }
    }

    /**
     * Encodes the text with a named charset and encrypts it with a key parsed from a hex string,
     * which must yield exactly 16 bytes. Any failure, including the key checks, prints a message
     * and is rethrown as a new Exception with the cause attached.
     */
    public static byte[] encrypt(String plainText) throws Exception {
        try {
            byte[] bytes = hexStringToBytes(EmptyStub.decode(new byte[]{}, 113));
            // hexStringToBytes returns null for odd-length input, which is the case caught here.
            if (bytes == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 37));
                throw new Exception(EmptyStub.decode(new byte[]{}, 211));
            } else if (bytes.length != 16) {
                throw new Exception(EmptyStub.decode(new byte[]{}, 182));
            } else {
                SecretKeySpec keySpec = new SecretKeySpec(bytes, EmptyStub.decode(new byte[]{}, 233));
                Cipher cipher = Cipher.getInstance(EmptyStub.decode(new byte[]{}, 54));
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
                byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(EmptyStub.decode(new byte[]{}, 211)));
                return encryptedBytes;
            }
        } catch (Exception e) {
            System.out.println(EmptyStub.decode(new byte[]{}, 70));
            throw new Exception(StringDecoder.decode(new byte[]{}, 100), e);
        }
    }

    /**
     * Mirrors encrypt with the same hex-key checks, then decrypts; the key and transformation must
     * match encrypt for readChannel to recover the text. Failures are printed and rethrown
     * wrapped, just as in encrypt.
     */
    public static byte[] decrypt(byte[] encryptedBytes) throws Exception {
        try {
            byte[] keyBytes = hexStringToBytes(EmptyStub.decode(new byte[]{}, 13));
            if (keyBytes == null) {
                System.out.print(EmptyStub.decode(new byte[]{}, 36));
                throw new Exception(EmptyStub.decode(new byte[]{}, 65));
            }
            if (keyBytes.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 225));
            }
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, EmptyStub.decode(new byte[]{}, 38));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 242));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return decryptedBytes;
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[]{}, 18));
            throw new Exception(EmptyStub.decode(new byte[]{}, 93), e);
        }
    }

    /**
     * Strips the trailer: it checks the magic and length, rewrites the comment-length field to the
     * stored value minus (length + 8), then shortens the file by the same amount. It returns true
     * on success and throws on every failure. It does not decrypt, so a trailer with valid magic
     * but unreadable content is still removed.
     */
    public static boolean removeChannel(File apkFile) throws Exception {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 163) + apkFile);
        }

        RandomAccessFile apkAccessFile = null;
        try {
            apkAccessFile = new RandomAccessFile(apkFile, StringDecoder.decode(new byte[]{}, 149));
            long fileLength = apkAccessFile.length();

            // 读取最后6个字节，验证魔法数字是否匹配
            byte[] magic = ChannelMagic.MAGIC;
            byte[] buf = new byte[6];
            apkAccessFile.seek(fileLength - 6L);
            apkAccessFile.readFully(buf);
            if (!isValidMagic(buf)) {
                throw new Exception(EmptyStub.decode(new byte[]{}, 242));
            }

            // 读取魔法数字前的2个字节，获取渠道信息长度
            long offset = (fileLength - 6) - 2;
            apkAccessFile.seek(offset);
            short channelCommentLen = readLittleEndianShort(apkAccessFile);

            if (channelCommentLen <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 44));
            }

            // 注释长度改回写入渠道信息之前的长度
            BufferOffsetPair eocd = EocdLocator.locate(apkAccessFile);
            apkAccessFile.seek((Long) eocd.offset() + 22 - 2);
            // This field lies in the end record before the trailer, so truncation does not remove
            // it and it must be rewritten here. For example, a stored 24 with a 16-byte channel
            // becomes 24 - 24 = 0.
            writeLittleEndianShort(ZipEndRecord.readUnsignedShort((ByteBuffer) eocd.buffer(), 20) - (channelCommentLen + 6 + 2), apkAccessFile);

            // 删除渠道信息，包括渠道信息本身，渠道信息长度及魔法数字
            apkAccessFile.setLength(apkFile.length() - (channelCommentLen + 6 + 2));
        } finally {
            if (apkAccessFile != null) {
                apkAccessFile.close();
            }
        }

        return true;
    }

    /**
     * Returns true only for a six-byte array that equals the magic byte by byte; an array of any
     * other length returns false.
     */
    private static boolean isValidMagic(byte[] channelCommentDataInBufOutput) {
        int length = channelCommentDataInBufOutput.length;
        byte[] magic = ChannelMagic.MAGIC;
        if (length != 6) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (channelCommentDataInBufOutput[i] != magic[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parses two hex digits per byte, so "0aFF" gives {0x0A, (byte) 0xFF}. Odd-length input
     * returns null, and a non-hex pair makes Integer.parseInt throw NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        //如果是奇数个，返回空
        if (hexString.length() % 2 == 1) {
            return null;
        } else {
            byte[] bytes = new byte[hexString.length() / 2];
            for (int i = 0; i != bytes.length; ++i) {
                bytes[i] =
                        (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
            }
            return bytes;
        }
    }

    /**
     * Works like removeChannel but first calls readChannel, so the file is shortened only when the
     * trailer also decrypts. A bad trailer raises that exception and leaves the file unchanged.
     */
    public static boolean removeChannelVerified(File apkFile) throws Exception {
        if (apkFile == null || !apkFile.exists() || !apkFile.isFile()) {
            throw new Exception(EmptyStub.decode(new byte[]{}, 51) + apkFile);
        }

        // 验证渠道信息是否写入
        readChannel(apkFile);

        RandomAccessFile apkAccessFile = null;
        try {
            apkAccessFile = new RandomAccessFile(apkFile, EmptyStub.decode(new byte[]{}, 226));
            long fileLength = apkAccessFile.length();

            // 读取最后6个字节，验证魔法数字是否匹配
            byte[] magic = ChannelMagic.MAGIC;
            byte[] buf = new byte[6];
            apkAccessFile.seek(fileLength - 6L);
            apkAccessFile.readFully(buf);
            if (!isValidMagic(buf)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 201));
            }

            // 读取魔法数字前的2个字节，获取渠道信息长度
            long offset = (fileLength - 6) - 2;
            apkAccessFile.seek(offset);
            short channelCommentLen = readLittleEndianShort(apkAccessFile);

            if (channelCommentLen <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 247));
            }

            // 注释长度改回写入渠道信息之前的长度
            BufferOffsetPair eocd = EocdLocator.locate(apkAccessFile);
            apkAccessFile.seek((Long) eocd.offset() + 22 - 2);
            writeLittleEndianShort(ZipEndRecord.readUnsignedShort((ByteBuffer) eocd.buffer(), 20) - (channelCommentLen + 6 + 2), apkAccessFile);

            // 删除渠道信息，包括渠道信息本身，渠道信息长度及魔法数字
            apkAccessFile.setLength(apkFile.length() - (channelCommentLen + 6 + 2));
        } finally {
            if (apkAccessFile != null) {
                apkAccessFile.close();
            }
        }

        return true;
    }

    /**
     * Returns true when the jar holds one specific named entry and also at least one entry whose
     * name matches a pattern; the loop stops at the first match. An IOException is printed and
     * reported as false.
     */
    public static boolean checkJarEntries(File jarFile) {
        try {
            JarFile jar = new JarFile(jarFile);
            JarEntry entry1 = jar.getJarEntry(EmptyStub.decode(new byte[]{}, 247));
            JarEntry entry2 = null;

            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.getName().matches(EmptyStub.decode(new byte[]{}, 144))) {
                    entry2 = jar.getJarEntry(entry.getName());
                    break;
                }
            }

            if (entry1 != null && entry2 != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares only the last six bytes with the magic; writeChannel uses it to avoid adding a
     * second trailer after an existing comment. For a file shorter than six bytes, the seek fails
     * with an IOException.
     */
    private static boolean hasMagicTrailer(File apkFile) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkFile, EmptyStub.decode(new byte[]{}, 133));
            long l = raf.length();

            byte magic[] = ChannelMagic.MAGIC;
            byte[] buf = new byte[6];
            raf.seek(l - 6L);
            raf.readFully(buf);
            return isValidMagic(buf);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Joins the four pair fields with separator strings between them.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 188) +
                first +
                StringDecoder.decode(new byte[]{}, 211) + second +
                StringDecoder.decode(new byte[]{}, 7) + third +
                EmptyStub.decode(new byte[]{}, 192) + fourth;
    }

}
