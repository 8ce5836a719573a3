/*
 * Runs one download as a WorkManager job. It reads the URL, target path, task id, notification
 * flag and display names from its input data, then streams the URL into the file. Progress,
 * failure or completion goes out as TaskEvent posts on the default EventBus and, when asked, in a
 * notification. A stopped job or any exception deletes the partial file and returns failure.
 */
package ad.manager.core.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ad.common.text.StringDecoder;
import ad.common.text.StringDecoder2;
import ad.manager.core.util.Logger2;
import app.notify.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the file of one task that DownloadTaskManager enqueued; progress goes out as TaskEvents and in the notification. */
public class DownloadWorker extends Worker {

    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // The keys come from decoder calls and must match the keys the values were stored under;
        // otherwise each lookup falls back to null, 0 or false.
        String url = data.getString(StringDecoder.decode(new byte[] {}, 106));
        String path = data.getString(StringDecoder2.decode(new byte[] {}, 168));
        long taskId = data.getLong(StringDecoder.decode(new byte[] {}, 4), 0L);
        boolean notify = data.getBoolean(StringDecoder2.decode(new byte[] {}, 75), false);
        String name = data.getString(StringDecoder2.decode(new byte[] {}, 136));
        String fileName = data.getString(StringDecoder.decode(new byte[] {}, 59));
        // Without the notify flag notifier stays null, and every notification call below is
        // skipped.
        NotificationHelper notifier = notify ? NotificationHelper.getInstance(getApplicationContext()) : null;
        if (notifier != null) notifier.show(name, fileName, url, 1, 2);
        File file = new File(path);
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length; total is then not positive, and every
            // progress report says 0.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long received = 0;
            int percent = -1;
            int size;
            // The read comes before the isStopped check, so a cancelled job leaves the loop
            // without writing the chunk it just read.
            while ((size = in.read(buffer)) != -1 && !isStopped()) {
                out.write(buffer, 0, size);
                received += size;
                // Percent is truncated and posted only when it changes. For example, 4,096,000 of
                // 8,192,000 bytes gives 50, and later chunks that still give 50 post nothing.
                int now = total > 0 ? (int) (received * 100 / total) : 0;
                if (now != percent) {
                    percent = now;
                    EventBus.getDefault().post(new TaskEvent(taskId, STATUS_PROGRESS, percent, received));
                    if (notifier != null) notifier.updateProgress(percent, url);
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            // A stopped job counts as failed: the partial file is removed and the failure event
            // carries the reason.
            if (isStopped()) {
                file.delete();
                if (notifier != null) notifier.cancelByKey(url);
                EventBus.getDefault().post(new TaskEvent(taskId, STATUS_FAILED, "stopped"));
                return Result.failure();
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[] {}, 228), e.toString());
            // Either stream may still be null if the failure came early, which closeQuietly
            // allows.
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) connection.disconnect();
            file.delete();
            if (notifier != null) notifier.cancelByKey(url);
            EventBus.getDefault().post(new TaskEvent(taskId, STATUS_FAILED, e.toString()));
            return Result.failure();
        }
        if (notifier != null) notifier.showCompleted(file, url);
        EventBus.getDefault().post(new TaskEvent(taskId, STATUS_COMPLETED, file.getPath()));
        return Result.success();
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
