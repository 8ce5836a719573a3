/*
 * Stores an encrypted text string at the end of a ZIP file's end-of-central-directory comment, and
 * can read it back, hash the file without it, or strip it. The appended block is the cipher text,
 * then its length as a little-endian 2-byte value, then the 6 bytes of MagicBytes.MAGIC, so each
 * reader finds it from the file's last bytes: magic, then length, then data. writeChannel grows
 * the comment length field (the end record's start plus 20) by the block size, and removeChannel
 * and clearChannel subtract that size again and truncate. fileDigest hashes the bytes the file has
 * with the block left out. encrypt and decrypt each build a 16-byte key from a hex string.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.apk.util.HexEncoder;
import com.xiaomi.gamecenter.channel.apk.zip.ByteBufferUtils;
import com.xiaomi.gamecenter.channel.apk.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.apk.zip.ZipUtils;

import protect.runtime.strings.codec.decoder.StringDecoder;
import protect.runtime.strings.codec.decoder.StringDecoder2;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * ApkChannelWriter
 * 在APK的Zip注释区写入、读取和移除加密的渠道信息。
 */

public class ApkChannelWriter {
    public Pair channelHeader;
    public Pair channelPayload;
    public Pair channelFooter;
    public Pair channelTrailer;

    /**
     * Works only from the file's end and relies on the trailing layout; it never parses the ZIP
     * records. The decrypted bytes become a String using a charset name decoded at run time.
     */
    public static String readChannel(File file) throws Exception {
        long filesize;
        short commentLength;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder2.decode(new byte[0], 96));
            filesize = raf.length();
            byte[] MAGIC = MagicBytes.MAGIC;
            byte[] magic = new byte[6];
            // A file shorter than 6 bytes gives seek a negative position, which throws
            // IOException.
            raf.seek(filesize - magic.length);
            raf.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(StringDecoder2.decode(new byte[0], 233));
            }

            // The 2 bytes just before the magic hold the cipher-text length, not the whole comment
            // length.
            raf.seek(filesize - magic.length - 2);
            commentLength = readLittleShort(raf);
            // readLittleShort returns a signed value, so a stored length of 32768 or more reads as
            // negative and is rejected here along with zero.
            if (commentLength <= 0) {
                throw new Exception(StringDecoder2.decode(new byte[0], 94));
            }

            // Example: for a 1000-byte file with stored length 32, the data runs from 1000 - 6 - 2
            // - 32 = 960 up to 992.
            raf.seek(filesize - magic.length - 2 - commentLength);
            byte[] encData = new byte[commentLength];
            raf.readFully(encData);
            byte[] clear = decrypt(encData);
            return new String(clear, StringDecoder2.decode(new byte[0], 97));

        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Returns null without hashing when the file does not end with the magic or the stored length
     * is not positive. algo must be a name MessageDigest accepts, otherwise
     * NoSuchAlgorithmException is thrown. The digest is returned as hex text from HexEncoder.
     */
    public static String fileDigest(String filePath, String algo)
            throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(filePath, StringDecoder2.decode(new byte[0], 184));
        long filesize = raf.length();
        byte[] MAGIC = MagicBytes.MAGIC;
        byte[] magic = new byte[6];
        raf.seek(filesize - magic.length);
        raf.readFully(magic);

        if (hasMagic(magic)) {

            raf.seek(filesize - magic.length - 2);
            short commentLength = readLittleShort(raf);
            if (commentLength > 0) {
                // 写入渠道信息之前的注释长度
                Pair zipInfo = ByteBufferUtils.findEndOfCentralDirectory(raf);
                // Example: a comment field of 42 with a stored length of 20 gives 42 - (20 + 8) =
                // 14 bytes of comment that came before the block.
                final int originalCommentLength = ZipUtils.readUnsignedShort((ByteBuffer) zipInfo.first(), 20) - (commentLength + 6 + 2);
                raf.seek(0);
                MessageDigest digester = MessageDigest.getInstance(algo);
                // 读到注释长度字段为止，之后以原注释长度和原注释参与摘要，排除渠道信息、其长度及结束标识
                final long maxReadCount = (Long) zipInfo.second() + 22 - 2;
                long readCount = 0;

                final int BUFF_SIZE = 8192;
                byte[] buff = new byte[BUFF_SIZE];
                // Reads in chunks of at most 8192 bytes; an early end of file stops the loop
                // without error.
                while (readCount < maxReadCount) {
                    long readSize = maxReadCount - readCount;
                    if (readSize > BUFF_SIZE) {
                        readSize = BUFF_SIZE;
                    }

                    int cnt = raf.read(buff, 0, (int) readSize);
                    if (cnt == -1) {
                        break;
                    }
                    readCount += cnt;
                    digester.update(buff, 0, cnt);
                }

                // Feeds the original length low byte first, matching the little-endian field a
                // file without the block would hold.
                digester.update((byte) (0x00ff & originalCommentLength));
                digester.update((byte) (0x00ff & (originalCommentLength >> 8)));
                byte[] comment = new byte[originalCommentLength];
                // maxReadCount + 2 is where the comment starts; reading only originalCommentLength
                // bytes leaves the block out of the hash.
                raf.seek(maxReadCount + 2);
                raf.readFully(comment);
                digester.update(comment);
                raf.close();
                return HexEncoder.encode(digester.digest());
            }

        }
        raf.close();
        return null;
    }

    /**
     * Example: bytes 0x28 0x00 give 40, and bytes 0x00 0x80 give -32768.
     */
    private static short readLittleShort(DataInput dis) throws IOException {
        byte[] shortBytes = new byte[2];
        dis.readFully(shortBytes);
        return ByteBuffer.wrap(shortBytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Writes the low 16 bits of value, low byte first: 40 becomes 0x28 0x00, and anything above
     * 65535 loses its high bits.
     */
    private static void writeLittleShort(int value, DataOutput dos)
            throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(
                ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) value);
        dos.write(buffer.array());
    }

    /**
     * 向指定的APK文件写入渠道信息。如果APK文件已写入渠道信息，则不做修改。
     *
     * @param file        APK文件
     * @param channelInfo 渠道信息
     * @throws Exception 参数无效或写入失败时
     */
    public static void writeChannel(File file, String channelInfo)
            throws Exception {
        // file and channelInfo are joined into the message as they are, so a null shows as the
        // text null.
        if (file == null || !file.exists() || !file.isFile() || channelInfo == null || channelInfo.isEmpty()) {
            throw new Exception(StringDecoder.decode(new byte[0], 193) + file + StringDecoder2.decode(new byte[0], 235) + channelInfo);
        }

        // Encrypting before opening the file means a cipher failure leaves the file unchanged.
        final byte[] enc = encrypt(channelInfo);
        Pair zipInfo = null;
        if (file != null && file.exists() && file.isFile()) {
            // (1) 读取Zip中央目录区域结束记录
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[0], 30));
            zipInfo = ByteBufferUtils.findEndOfCentralDirectory(randomAccessFile);

            // (2) 校验不通过则拒绝修改
            final boolean hasMoreInfoAfterCentralDir = ZipUtils.hasMoreInfoAfterCentralDir(randomAccessFile, ((Long) zipInfo.second()).longValue());
            // When ZipUtils reports more data after the end record, the block could not sit at the
            // file's end, so the method throws before writing anything.
            if (hasMoreInfoAfterCentralDir) {
                throw new ZipFormatException(StringDecoder.decode(new byte[0], 217));
            }
        }
        // With an empty comment the 22-byte record is the last part of the file, so its comment
        // length field is the file's last 2 bytes.
        if (((ByteBuffer) zipInfo.first()).remaining() == 22) {//没有注释
            // (3) 更新注释长度
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[0], 222));
            randomAccessFile.seek(file.length()
                    - 2);
            final int originalCommentLength = enc.length + 2;
            // Example: 32 bytes of cipher text give a comment length of 32 + 2 + 6 = 40, and the
            // file grows by 40 bytes.
            final int newCommentLength = originalCommentLength + 6;
            writeLittleShort(newCommentLength, randomAccessFile);

            // (4) 写入渠道信息、渠道信息长度和结束标识
            randomAccessFile.write(enc);
            writeLittleShort(enc.length, randomAccessFile);
            randomAccessFile.write(MagicBytes.MAGIC);

            randomAccessFile.close();
        } else {
            // 已写入渠道信息时不做修改
            if (!endsWithMagic(file)) {
                final int originalCommentLength = ZipUtils.readUnsignedShort((ByteBuffer) zipInfo.first(), 20);
                // Example: an original comment of 14 bytes and 32 bytes of cipher text give 14 +
                // 32 + 8 = 54 in the length field.
                final int newCommentLength = originalCommentLength + enc.length + 2;
                final int newCommentLength2 = newCommentLength + 6;

                final RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[0], 218));
                //更新注释总长度  =   原来注释字段长度+新数据总长度
                final long commentLengthOffset = (Long) zipInfo.second() + 22 - 2;
                randomAccessFile.seek(commentLengthOffset);
                writeLittleShort(newCommentLength2, randomAccessFile);
                // 在原注释之后写入渠道信息、渠道信息长度和结束标识
                final long commentOffset = (Long) zipInfo.second() + 22 + originalCommentLength;
                randomAccessFile.seek(commentOffset);
                randomAccessFile.write(enc);
                writeLittleShort(enc.length, randomAccessFile);
                randomAccessFile.write(MagicBytes.MAGIC);

                randomAccessFile.close();
            }
        }
    }

    /**
     * Any failure, including the key checks below, is printed and rethrown inside a new Exception
     * that keeps the cause. The key comes from a hex string decoded at run time and must parse to
     * exactly 16 bytes.
     */
    public static byte[] encrypt(String channelInfo)
            throws Exception {
        try {

            byte[] keyBytes = hexToBytes(StringDecoder2.decode(new byte[0], 28));
            if (keyBytes == null) {
                System.out.print(StringDecoder2.decode(new byte[0], 41));
                throw new Exception(StringDecoder.decode(new byte[0], 249));
            }

            if (keyBytes.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[0], 142));
            } else {
                SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder2.decode(new byte[0], 12));
                Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[0], 242));

                // Mode 1 is Cipher.ENCRYPT_MODE; the plain text is turned into bytes with a
                // decoded charset name before it is ciphered.
                cipher.init(1, key);
                return cipher.doFinal(channelInfo.getBytes(StringDecoder2.decode(new byte[0], 6)));
            }
        } catch (Exception e) {
            System.out.println(StringDecoder2.decode(new byte[0], 193));
            throw new Exception(StringDecoder2.decode(new byte[0], 139), e);
        }
    }

    /**
     * Follows the same steps as encrypt but uses mode 2, Cipher.DECRYPT_MODE. Its key string is
     * decoded separately, so both strings must yield the same bytes for readChannel to recover
     * what writeChannel stored.
     */
    public static byte[] decrypt(byte[] encData)
            throws Exception {
        try {

            byte[] keyBytes = hexToBytes(StringDecoder.decode(new byte[0], 102));
            if (keyBytes == null) {
                System.out.print(StringDecoder.decode(new byte[0], 112));
                throw new Exception(StringDecoder.decode(new byte[0], 51));
            }

            if (keyBytes.length != 16) {
                throw new Exception(StringDecoder2.decode(new byte[0], 235));
            } else {

                SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder2.decode(new byte[0], 92));
                Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[0], 90));
                cipher.init(2, key);
                return cipher.doFinal(encData);
            }
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[0], 125));
            throw new Exception(StringDecoder2.decode(new byte[0], 228), e);
        }
    }

    /**
     * 移除APK文件中已写入的渠道信息
     *
     * @param file APK文件
     * @return 成功时返回 true
     * @throws Exception 文件无效或未找到渠道信息时
     */
    public static boolean removeChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder2.decode(new byte[0], 66) + file);
        }

        RandomAccessFile raf = null;
        try {
            // 读取注释部分检查结束标识
            raf = new RandomAccessFile(file, StringDecoder.decode(new byte[0], 133));
            long filesize = raf.length();
            byte[] MAGIC = MagicBytes.MAGIC;
            byte[] magic = new byte[6];
            raf.seek(filesize - magic.length);
            raf.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(StringDecoder2.decode(new byte[0], 245));
            }

            raf.seek(filesize - magic.length - 2);
            //获取渠道信息长度
            short commentLength = readLittleShort(raf);
            // Zero or a negative signed length stops the method here, before the file is modified.
            if (commentLength <= 0) {
                throw new Exception(StringDecoder.decode(new byte[0], 161));
            }
            // 修改注释长度保持和原始文件相符
            Pair zipInfo = ByteBufferUtils.findEndOfCentralDirectory(raf);
            raf.seek((Long) zipInfo.second() + 22 - 2);
            // Example: a field of 54 with a stored length of 32 gives 54 - 40 = 14, the comment
            // length from before the block was added.
            writeLittleShort(ZipUtils.readUnsignedShort((ByteBuffer) zipInfo.first(), 20) - (commentLength + 6 + 2), raf);

            //去除渠道信息
            raf.setLength(file.length() - (commentLength + 6 + 2));
            raf.close();
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    private static boolean hasMagic(byte[] magicBuffer) {
        byte[] MAGIC = MagicBytes.MAGIC;

        if (magicBuffer.length != 6) {
            return false;
        }

        for (int i = 0; i < 6; i++) {
            if (magicBuffer[i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for an odd length; otherwise each pair of characters is parsed in base 16 and
     * cast, so "0aff" gives 0x0a and -1. A character that is not hex throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        int hexStringLen = hexString.length();
        if (hexStringLen % 2 == 1) {
            return null;
        }
        byte[] ret = new byte[hexStringLen / 2];
        for (int i = 0; i != ret.length; i++) {
            String tmp = hexString.substring(i << 1, (i << 1) + 2);
            ret[i] = (byte) Integer.parseInt(tmp, 16);
        }
        return ((ret));
    }


    /**
     * 先读取已写入的渠道信息，再将其从APK中移除
     *
     * @param file 已写入渠道信息的APK
     * @return 成功时返回 true
     * @throws Exception 文件无效或未找到渠道信息时
     */
    public static boolean clearChannel(File file) throws Exception {
        // Runs the same steps as removeChannel, but calls readChannel first and discards its
        // result: a block that fails the magic, length or decryption check throws before the file
        // is changed.
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[0], 229) + file);
        }

        readChannel(file);

        RandomAccessFile raf = null;
        try {
            // 读取注释部分检查结束标识
            raf = new RandomAccessFile(file, StringDecoder2.decode(new byte[0], 200));
            long filesize = raf.length();
            byte[] MAGIC = MagicBytes.MAGIC;
            byte[] magic = new byte[6];
            raf.seek(filesize - magic.length);
            raf.readFully(magic);
            if (!hasMagic(magic)) {
                throw new Exception(StringDecoder.decode(new byte[0], 250));
            }

            raf.seek(filesize - magic.length - 2);
            //获取渠道信息长度
            short commentLength = readLittleShort(raf);
            if (commentLength <= 0) {
                throw new Exception(StringDecoder.decode(new byte[0], 124));
            }
            // 修改注释长度保持和原始文件相符
            Pair zipInfo = ByteBufferUtils.findEndOfCentralDirectory(raf);
            raf.seek((Long) zipInfo.second() + 22 - 2);
            // Subtracting the block size restores the comment length the file had before
            // writeChannel ran.
            writeLittleShort(ZipUtils.readUnsignedShort((ByteBuffer) zipInfo.first(), 20) - (commentLength + 6 + 2), raf);

            //去除渠道信息
            raf.setLength(file.length() - (commentLength + 6 + 2));
            raf.close();
        } finally {
            if (raf != null) {
                raf.close();
            }
        }

        return true;
    }

    /**
     * Returns true only when there is a manifest entry with a decoded name and at least one entry
     * whose name matches a decoded pattern; the loop stops at the first match. An IOException is
     * printed and returns false.
     */
    public static boolean isSignedJar(File jarFile) {
        try {
            JarFile jar = new JarFile(jarFile);
            JarEntry manifest = jar.getJarEntry(StringDecoder2.decode(new byte[0], 191));

            Enumeration<JarEntry> e = jar.entries();
            JarEntry cert = null;
            while (e.hasMoreElements()) {
                JarEntry entry = e.nextElement();
                String name = entry.getName();
                if (name.matches(StringDecoder.decode(new byte[0], 99))) {
                    cert = jar.getJarEntry(entry.getName());
                    break;
                }
            }

            if (manifest != null && cert != null) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Performs the same trailing check as readChannel without reading the length; a file under 6
     * bytes throws IOException from seek.
     */
    private static boolean endsWithMagic(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder.decode(new byte[0], 33));
            long filesize = raf.length();
            byte[] MAGIC = MagicBytes.MAGIC;
            byte[] magic = new byte[6];
            raf.seek(filesize - magic.length);
            raf.readFully(magic);
            return hasMagic(magic);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Joins the four public Pair fields with decoded labels; a field that is null prints as the
     * text null.
     */
    @Override
    public String toString() {
        return StringDecoder.decode(new byte[0], 85) + channelHeader + StringDecoder.decode(new byte[0], 105) + channelPayload + StringDecoder2.decode(new byte[0], 151) + channelFooter + StringDecoder.decode(new byte[0], 77) + channelTrailer;
    }

}
