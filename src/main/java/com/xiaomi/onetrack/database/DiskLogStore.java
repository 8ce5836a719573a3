/*
 * Keeps an on-disk log of package and event pairs, one text file per day under the app's files
 * directory, and hands cached entries to an UploadCallback. appendLog writes encrypted lines,
 * readLogs reads today's file back, deleteLogFiles prunes files, and uploadLogs starts a
 * CachedLogSender on TaskExecutor. The volatile busy flag prevents overlapping replays, and
 * hasPending records whether entries may remain on disk. The methods that read, write or delete
 * log files are static synchronized, so they run one at a time.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;

import obfuscated.strings.runtime.text.impl.StringDecoder;
import obfuscated.strings.runtime.text.impl.StringDecoder2;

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

import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.crypto.StringCodec;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtil;
import com.xiaomi.onetrack.util.TaskExecutor;

public class DiskLogStore {

    public static final long STATUS_NONE = 0;
    public static final long STATUS_PENDING = 1;
    public static final long STATUS_SENT = 2;

    /**
     * String.format inserts the formatted date into this pattern to build a day's file name;
     * appendLog, readLogs and deleteLogFiles all build it this way, so they agree on which file is
     * today's.
     */
    private static String fileNameFormat = StringDecoder2.decode(
            new byte[]{},
            0xe6);
    /**
     * SimpleDateFormat is not thread-safe; it is used only inside synchronized methods, so calls
     * on it never overlap.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecoder.decode(new byte[]{}, 0x40));
    private static boolean enabled = false;
    /**
     * Starts true so the first uploadLogs call proceeds before anything has been checked; it is
     * set true by each append and each non-empty read, and false only when the log directory is
     * missing or left empty.
     */
    private static volatile boolean hasPending = true;
    /**
     * Set true by uploadLogs before it submits a CachedLogSender, and cleared by that sender
     * through setBusy, so uploadLogs will not start a second replay while one is running.
     */
    private static volatile boolean busy = false;
    private static final String lockFileName = StringDecoder2.decode(
            new byte[]{}, 0x3a);
    private static final String flagFileName = StringDecoder2.decode(
            new byte[]{}, 0x4d);

    public static final String logDirName = StringDecoder2.decode(
            new byte[]{}, 0x9b);
    public static final String logFileSuffix = StringDecoder2.decode(
            new byte[]{}, 0x29);

    public static boolean getEnabled() {
        return enabled;
    }

    public static void writeLog(String packageName, String event) {
        appendLog(packageName, event);
    }

    private static synchronized void appendLog(String packageName, String event) {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getLogDirectory(), fileName);
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, 0x70), packageName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 0x24), event);
            // Each entry is JSON, encrypted by EventStore and turned into text by StringCodec;
            // readLogs reverses these steps one line at a time, so the newline written after each
            // entry is what separates the records.
            byte[] bytes = EventStore.encrypt(jsonObject.toString());
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(StringCodec.encode(bytes));
            bw.newLine();
            hasPending = true;
        } catch (Exception e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 0x5e),
                    StringDecoder2.decode(new byte[]{},
                            0xc8)
                            + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtil.close(bw);
            StreamUtil.close(fw);
        }
    }

    public static boolean setBusy(boolean busy) {
        DiskLogStore.busy = busy;
        return busy;
    }

    private static String getLogDirectory() {
        Context context = AppContext.getContext();
        String dirPath = context.getFilesDir().getAbsolutePath() + File.separator
                + StringDecoder.decode(new byte[]{}, 0x1a);
        return dirPath;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isFlagMissing() {
        File flag = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 0x40));
        return !flag.exists();
    }

    public static boolean canUpload() {
        return !busy && hasPending;
    }

    /**
     * Queues appendLog on TaskExecutor so the caller does not wait on disk I/O, unlike writeLog,
     * which writes on the caller's thread.
     */
    public static void postLog(final String packageName, final String event) {
        TaskExecutor.execute(new LogWriteTask(packageName, event));
    }

    /**
     * Returns without doing anything when a run is in progress, nothing is pending, the callback
     * is null, or the flag file checked by isFlagMissing exists. Because the method is
     * synchronized, competing callers cannot both pass the busy check before it is set.
     */
    public static synchronized void uploadLogs(final UploadCallback cb) {
        if (!canUpload()) {
            return;
        }
        if (cb == null || !isFlagMissing()) {
            return;
        }

        busy = true;
        TaskExecutor.execute(new CachedLogSender(cb));
    }

    /**
     * Creates one of two flag files in the files directory and deletes the other; if createNewFile
     * throws an IOException, the exception is logged and the other file is left as it was.
     */
    public static void setUploadFlag(boolean allow) {
        File allowFlag = new File(AppContext.getContext().getFilesDir(),
                StringDecoder2.decode(new byte[]{},
                        0x57));
        File disallowFlag = new File(AppContext.getContext().getFilesDir(), StringDecoder.decode(new byte[]{}, 0x3c));
        try {
            if (allow) {
                allowFlag.createNewFile();
                if (disallowFlag.exists()) {
                    disallowFlag.delete();
                }
            } else {
                disallowFlag.createNewFile();
                if (allowFlag.exists()) {
                    allowFlag.delete();
                }
            }
        } catch (IOException e) {
            Logger2.e(StringDecoder.decode(new byte[]{}, 0xcf),
                    StringDecoder.decode(new byte[]{}, 0xc0) + allow
                            + StringDecoder.decode(new byte[]{}, 0xb6), e);
        }
    }

    /**
     * With all set to true, every regular file in the log directory is deleted; with all set to
     * false, today's file, matched by name ignoring case, is kept. Subdirectories are never
     * removed.
     */
    public static synchronized void deleteLogFiles(boolean all) {
        String dirPath = null;

        try {
            dirPath = getLogDirectory();
            File dir = new File(dirPath);
            if (!dir.exists() || !dir.isDirectory()) {
                hasPending = false;
                return;
            }
            String date = dateFormat.format(new Date());
            String currentFileName = String.format(fileNameFormat, date);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile() && (all || !files[i].getName().equalsIgnoreCase(currentFileName))) {
                    files[i].delete();
                }
            }
            // hasPending turns false only when the directory is empty afterwards; for example, a
            // run with all set to false that keeps today's file leaves hasPending true.
            if (dir.listFiles().length == 0) {
                hasPending = false;
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(
                    new byte[]{},
                    0x50), StringDecoder.decode(new byte[]{}, 0x73) + e.toString());
            e.printStackTrace();
        }
    }

    public static synchronized List<JSONObject> readLogs() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);
        File file = new File(getLogDirectory(), fileName);
        // Returns null rather than an empty list when today's file does not exist, so callers must
        // handle both cases.
        if (!file.exists()) {
            return null;
        }

        int max = 100;
        List<JSONObject> logList = new ArrayList<JSONObject>();

        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);
            String line = null;
            // A line that fails to decode, decrypt or parse ends the loop, but the entries read
            // before it are still returned.
            while ((line = reader.readLine()) != null) {
                byte[] encryptedText = StringCodec.decode(line);
                String plainText = EventStore.decrypt(encryptedText);
                JSONObject obj = new JSONObject(plainText);
                logList.add(obj);
            }
        } catch (Exception e) {
            Logger2.e(StringDecoder2.decode(
                    new byte[]{},
                    0x5e), StringDecoder.decode(new byte[]{}, 0x51) + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtil.close(reader);
            StreamUtil.close(fr);
        }

        // Keeps the newest 100 entries, since lines are appended in time order; with 250 lines,
        // subList(150, 250) is returned.
        if (logList.size() > max) {
            logList = logList.subList(logList.size() - max, logList.size());
        }
        if (logList.size() > 0) {
            hasPending = true;
        }

        return logList;
    }
}
