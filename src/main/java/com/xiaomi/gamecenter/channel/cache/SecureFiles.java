/*
 * Checks channel data in files: readFile returns ChannelCommentUtils.readChannel's result and
 * rewraps any failure in a plain Exception naming the path, while verifyFile compares a given
 * string with the decrypted block entry.
 */
package com.xiaomi.gamecenter.channel.cache;

import java.io.File;

import protect.strings.text.codec.decoder.EmptyStub;
import com.xiaomi.gamecenter.channel.comment.ChannelCommentUtils;
import com.xiaomi.gamecenter.channel.st.zip.DuplicateChannelException;

public final class SecureFiles {
    public static String readFile(File file) throws Exception {
        try {
            return ChannelCommentUtils.readChannel(file);
        } catch (Exception e) {
            throw new Exception(EmptyStub.decode(new byte[]{}, 8) + file.getAbsolutePath() + EmptyStub.decode(new byte[]{}, 41));
        }
    }

    public static boolean verifyFile(File file, String str) {
        String decodeContent;
        try {
            decodeContent = EncryptedFileReader.decodeContent(file, 1296648281);
        } catch (DuplicateChannelException e) {
            // A duplicate-id error counts as a mismatch rather than propagating.
            return false;
        }
        // A null expected value never matches, even when no entry exists.
        return str != null && str.equals(decodeContent);
    }
}
