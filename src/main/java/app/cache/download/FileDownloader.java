/*
 * Downloads files in the background on a pool of four threads and reports each result to the
 * listener. download drops keys already pending, Wi-Fi-only requests when not on Wi-Fi, and empty
 * paths. Otherwise it records the key in pending and queues a DownloadRunnable. The runnable
 * fetches the response, streams its body to the target path, clears the key from pending, and
 * calls notifyDownloaded or notifyFailed with code -1. Listener callbacks run on a pool thread,
 * not on the caller's thread.
 */
package app.cache.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.http.HttpClient;
import app.http.HttpResponse;
import app.util.AppLog;
import app.util.TimeConstants;
import app.util2.StreamUtils;
import app.net.util.NetUtils;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileDownloader extends BaseDownloader {
    public Context context;
    public ExecutorService executor;
    /**
     * Three minutes; with a 60,000 ms minute this is 180,000 ms, passed to each request as its
     * timeout.
     */
    public static final int TIMEOUT = 3 * TimeConstants.MILLIS_PER_MINUTE;
    /**
     * Keys that are queued or in flight; download adds them and the runnable removes them when it
     * finishes.
     */
    public Set<String> pending = new HashSet<>();

    public FileDownloader(Context context) {
        this.executor = Executors.newFixedThreadPool(4);
        // Keeps the application context, so the downloader does not hold on to the context it was
        // given.
        this.context = context.getApplicationContext();
    }

    /**
     * Accessor that the inner runnable uses to reach the outer pending set.
     */
    public static Set getPending(FileDownloader downloader) {
        return downloader.pending;
    }

    @Override
    public void download(String key, String filePath, boolean wifiOnly) {
        // Skip keys already in progress, and Wi-Fi-only downloads while not on Wi-Fi
        if (this.pending.contains(key) ||
                (wifiOnly && !NetUtils.isWifi(this.context)) ||
                TextUtils.isEmpty(filePath)) {
            return;
        }

        // The key is marked before queuing, so a repeat call for the same key is dropped while
        // this one waits or runs.
        pending.add(key);
        this.executor.execute(new DownloadRunnable(key, filePath));
    }

    public class DownloadRunnable implements Runnable {
        public String key;
        public String filePath;

        public DownloadRunnable(String key, String filePath) {
            this.key = key;
            this.filePath = filePath;
        }

        @Override
        public void run() {
            // Follows redirects; a null result is handled below as a failure with its own log
            // entry.
            HttpResponse resp = (new HttpClient()).executeWithRedirects(HttpRequest.a(key), FileDownloader.TIMEOUT);
            if (resp != null && resp.isOk()) {
                InputStream is = resp.getContent();
                if (is != null) {
                    FileOutputStream fos = null;
                    try {
                        // Files.copy is only available from API 26
                        if (Build.VERSION.SDK_INT >= 26) {
                            // REPLACE_EXISTING overwrites a file already at the path instead of
                            // failing.
                            Files.copy(is, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            int bufferSize = 8192;
                            byte[] buffer = new byte[bufferSize];
                            fos = new FileOutputStream(filePath);
                            int size;
                            while ((size = is.read(buffer, 0, 1024)) != -1) {
                                fos.write(buffer, 0, size);
                            }
                        }
                    } catch (Exception e) {
                        AppLog.errorMessage(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 94) + e.getMessage() + StringDecoder.decode(new byte[]{}, 61) + this.key);
                        notifyFailed(this.key, -1);
                        // Returning here skips the success notice; the finally block still closes
                        // both streams and clears the key.
                        return;
                    }
                    finally {
                        StreamUtils.closeQuietly(fos);
                        StreamUtils.closeQuietly(is);
                        if (getPending(FileDownloader.this) != null && !getPending(FileDownloader.this).isEmpty()) {
                            getPending(FileDownloader.this).remove(this.key);
                        }
                    }
                }

                getPending(FileDownloader.this).remove(this.key);
                notifyDownloaded(this.key);
            } else {
                if (resp == null) {
                    AppLog.errorMessage(StringDecoder2.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 41));
                } else {
                    String tag;
                    String message;
                    // The response message is added to the log only when there is one.
                    if (TextUtils.isEmpty(resp.getMessage())) {
                        message = StringDecoder2.decode(new byte[]{}, 100) + resp.getStatusCode() + StringDecoder2.decode(new byte[]{}, 248) + this.key;
                        tag = StringDecoder.decode(new byte[]{}, 131);
                    } else {
                        message = StringDecoder.decode(new byte[]{}, 73) + resp.getStatusCode() + StringDecoder.decode(new byte[]{}, 176) + resp.getMessage() + StringDecoder2.decode(new byte[]{}, 24) + this.key;
                        tag = StringDecoder.decode(new byte[]{}, 58);
                    }

                    AppLog.errorMessage(tag, message);
                }

                getPending(FileDownloader.this).remove(this.key);
                // Non-OK and missing responses both report -1, the same code as a write failure.
                notifyFailed(this.key, -1);
            }

        }
    }
}
