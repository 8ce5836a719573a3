/*
 * Static helpers that check, read and write whole files. Each write replaces the file's contents.
 * Streams are closed through IoUtils.closeQuietly whether or not the operation succeeds.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import protect.strings.strings.codec.codec.EmptyStub;

public final class FileUtils {
    public static final String TAG = EmptyStub.timer(new byte[]{}, 110);

    /**
     * A null or empty path returns false without building a File from it.
     */
    public static boolean fileExists(String str) {
        if (!TextUtils.isEmpty(str)) {
            return new File(str).exists();
        }
        return false;
    }

    public static boolean writeString(String str, File file) {
        if (str == null) {
            return false;
        }
        // A fixed suffix is appended, and the text is encoded with the platform default charset.
        // It then goes through writeBytes, so the same delete-on-failure rule applies.
        return writeBytes((str + EmptyStub.timer(new byte[]{}, 228)).getBytes(), file);
    }

    public static String readString(File file) {
        String str = null;
        if (file == null) {
            return str;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call, then decoded with
            // the platform default charset. A null file or an IOException yields null.
            byte[] bytes = new byte[fileInputStream.available()];
            fileInputStream.read(bytes);
            str = new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return str;
    }

    public static boolean writeBytes(byte[] bytes, File file) {
        if (bytes == null) {
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream creates the file or truncates an existing one, so a later failure
            // would leave it partly written. That is the case the catch block handles.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, EmptyStub.timer(new byte[]{}, 25), e);
            // Drop the partially written file.
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }
}
