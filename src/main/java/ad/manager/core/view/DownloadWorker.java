package ad.manager.core.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ad.common.text.StringDecoder;
import ad.common.text.StringDecoder2;
import app.notify.NotificationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/** Downloads the file that DownloadTaskManager enqueued (same Data keys), with progress to the notification and EventBus. */
public class DownloadWorker extends Worker {

    public static final int STATUS_PROGRESS = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        String url = data.getString(StringDecoder.decode(new byte[] {}, 106));
        String path = data.getString(StringDecoder2.decode(new byte[] {}, 168));
        long taskId = data.getLong(StringDecoder.decode(new byte[] {}, 4), 0L);
        String name = data.getString(StringDecoder2.decode(new byte[] {}, 136));
        NotificationHelper notifier = NotificationHelper.getInstance(getApplicationContext());
        notifier.show(name, url, url, 1, 1);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            File file = new File(path);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long received = 0;
            int lastPercent = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                received += n;
                int percent = total > 0 ? (int) (received * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    notifier.updateProgress(percent, url);
                    EventBus.getDefault().post(new TaskEvent(taskId, STATUS_PROGRESS, total, received));
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            notifier.showCompleted(file, url);
            EventBus.getDefault().post(new TaskEvent(taskId, STATUS_DONE, file.getPath()));
            return Result.success();
        } catch (Exception e) {
            EventBus.getDefault().post(new TaskEvent(taskId, STATUS_FAILED, String.valueOf(e)));
            return Result.failure();
        }
    }
}
