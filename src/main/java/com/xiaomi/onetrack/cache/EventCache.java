/*
 * Keeps tagged JSON records in an app-private cache directory and hands them to an upload
 * callback. appendRecord wraps each tag and payload in a JSONObject, encrypts it through
 * EventDatabase, Base64-encodes it and appends it as one line to a file whose name comes from the
 * current time. upload schedules an UploadTask, which reads that file back through readRecords,
 * passes each record to the listener and then calls clearCache(true). The volatile hasPending and
 * uploading flags are shared between callers and the task thread. File access runs in static
 * synchronized methods, so those methods hold the class lock one at a time.
 */
package com.xiaomi.onetrack.cache;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import obfuscation.strings.runtime.decoder.impl.EmptyStub;
import obfuscation.strings.runtime.decoder.impl.StringDecoder;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

public class EventCache {
    /**
     * Only read and written through isEnabled and setEnabled; no save, read or upload path here
     * checks it.
     */
    private static boolean enabled = false;
    private static String fileNameFormat = EmptyStub.decode(new byte[]{}, 85);
    /**
     * SimpleDateFormat is not thread-safe; each use here is inside a static synchronized method,
     * which serializes the calls.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 72));

    // 初始有数据，尝试读取一下
    private static volatile boolean hasPending = true;
    /**
     * Set true by upload before it schedules an UploadTask, and reset to false at the end of
     * UploadTask.run, so further upload calls return early while a task is pending or running.
     */
    private static volatile boolean uploading = false;

    private static final String INTERNAL_NAME = StringDecoder.decode(new byte[]{}, 156);

    private static final String INTERNAL_LABEL = EmptyStub.decode(new byte[]{}, 72);
    public static final String PUBLIC_NAME = EmptyStub.decode(new byte[]{}, 238);
    public static final String PUBLIC_LABEL = StringDecoder.decode(new byte[]{}, 219);

    public static final long STATE_NONE = 0L;
    public static final long STATE_ONE = 1L;
    public static final long STATE_TWO = 2L;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        EventCache.enabled = enabled;
    }

    public static void saveAsync(String tag, String jsonStr) {
        TaskExecutor.execute(new AsyncSaveTask(tag, jsonStr));
    }

    public static void saveRecord(String tag, String jsonStr) {
        appendRecord(tag, jsonStr);
    }

    /**
     * The parent directory is created on first write, and the file is opened in append mode so
     * earlier records survive. The line break after each encoded record is what readRecords uses
     * to split records. On any exception the failure is logged and that record is dropped.
     */
    private static synchronized void appendRecord(String tag, String jsonStr) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File dataFile = new File(getCacheDir(), fileName);

        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            if (!dataFile.exists()) {
                if (!dataFile.getParentFile().exists()) {
                    new File(dataFile.getParentFile().getAbsolutePath()).mkdirs();
                    dataFile.createNewFile();
                } else {
                    dataFile.createNewFile();
                }
            }

            JSONObject object = new JSONObject();
            object.put(EmptyStub.decode(new byte[]{}, 192), tag);
            object.put(StringDecoder.decode(new byte[]{}, 230), jsonStr);

            byte[] bs = EventDatabase.encrypt(object.toString());

            fw = new FileWriter(dataFile, true);
            bw = new BufferedWriter(fw);
            bw.write(Base64Util.encode(bs));
            bw.newLine();
            // Set only after the write succeeded, so a failed save does not mark data as pending.
            hasPending = true;
        } catch (Exception e) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 250) + e.toString());
            e.printStackTrace();
        } finally {
            // The BufferedWriter is closed first so its buffered line is flushed into the
            // FileWriter before that is closed.
            IoUtils.close(bw);
            IoUtils.close(fw);
        }
    }

    /**
     * Returns the value just passed in, not the previous state.
     */
    public static boolean setUploading(boolean uploading) {
        EventCache.uploading = uploading;
        return uploading;
    }

    private static String getCacheDir() {
        return AppContext.get().getFilesDir().getAbsolutePath() +
                File.separator + EmptyStub.decode(new byte[]{}, 74);
    }

    public static boolean isFlagFileMissing() {
        File flagFile = new File(AppContext.get().getFilesDir(), StringDecoder.decode(new byte[]{}, 250));
        return !flagFile.exists();
    }

    public static boolean canUpload() {
        return hasPending && !uploading;
    }

    /**
     * Synchronized, so the canUpload check and the uploading flag being set happen atomically with
     * respect to other upload calls. With a null listener, or when the flag file exists, nothing
     * is scheduled and uploading stays false.
     */
    public static synchronized void upload(UploadCallback listener) {
        if (!EventCache.canUpload()) {
            return;
        }

        if (listener != null && isFlagFileMissing()) {
            setUploading(true);
            TaskExecutor.execute(new UploadTask(listener));
        }
    }

    /**
     * Keeps at most one of the two marker files: it creates the requested one and deletes the
     * other; createNewFile on an existing file just returns false.
     */
    public static void toggleFlagFiles(boolean enable) {
        File enableFlagFile = new File(AppContext.get().getFilesDir(), EmptyStub.decode(new byte[]{}, 47));
        File disableFlagFile = new File(AppContext.get().getFilesDir(), StringDecoder.decode(new byte[]{}, 166));
        try {
            if (enable) {
                enableFlagFile.createNewFile();
                if (disableFlagFile.exists()) {
                    disableFlagFile.delete();
                }
            } else {
                disableFlagFile.createNewFile();
                if (enableFlagFile.exists()) {
                    enableFlagFile.delete();
                }
            }
        } catch (IOException e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 248),
                    EmptyStub.decode(new byte[]{}, 2) + enable + StringDecoder.decode(new byte[]{}, 132), e);
        }
    }

    /**
     * With deleteAll true every regular file in the cache directory is removed. With false the
     * file named for the current time (compared case-insensitively) is kept and the others are
     * deleted. hasPending is cleared only when the directory is missing or ends up empty, so a
     * leftover subdirectory keeps it true.
     */
    public static synchronized void clearCache(boolean deleteAll) {
        try {
            File cacheDir = new File(getCacheDir());
            if (!cacheDir.exists() || !cacheDir.isDirectory()) {
                hasPending = false;
                return;
            }

            String date = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, date);

            // If listFiles returns null, the resulting NullPointerException is caught below and
            // hasPending is left unchanged.
            File[] files = cacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && (deleteAll || !files[i].getName().equalsIgnoreCase(fileName))) {
                    files[i].delete();
                }
            }
            if (cacheDir.listFiles().length == 0) {
                hasPending = false;
            }
        } catch (Exception e) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 104), EmptyStub.decode(new byte[]{}, 77) + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the current file does not exist. A line that fails to decode or parse ends
     * the loop, but the records read before it are still returned.
     */
    public static synchronized List<JSONObject> readRecords() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File cacheFile = new File(getCacheDir(), fileName);
        if (!cacheFile.exists()) {
            return null;
        }

        List<JSONObject> list = new ArrayList<>();
        FileReader reader = null;
        BufferedReader br = null;
        try {
            reader = new FileReader(cacheFile);
            br = new BufferedReader(reader);
            String line;
            String decryptStr;
            JSONObject jsonObject;
            while ((line = br.readLine()) != null) {
                byte[] src = Base64Util.decode(line);
                decryptStr = EventDatabase.decrypt(src);
                jsonObject = new JSONObject(decryptStr);
                list.add(jsonObject);
            }
        } catch (Exception e) {
            Logger2.log(EmptyStub.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 234) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.close(br);
            IoUtils.close(reader);
        }

        // Keeps only the newest 100 records: with 250 lines, subList(150, 250) is returned.
        if (list.size() > 100) {
            list = list.subList(list.size() - 100, list.size());
        }

        // An empty result does not clear hasPending; only clearCache does that.
        if (list.size() > 0)
            hasPending = true;

        return list;
    }

}
