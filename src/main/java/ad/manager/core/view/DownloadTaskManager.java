/*
 * Turns download requests into WorkManager jobs and routes progress events back to listeners
 * registered per task. startTask records the URL's wifi-only and resumable settings and fills in a
 * missing tag. enqueueTask then resolves the target file, derives a numeric id from the URL,
 * stores the request under that id and schedules a DownloadWorker with the request's settings as
 * input data. The same id serves as the WorkManager tag and unique work name, which is how
 * cancelTask and cancelWork find the job. TaskEvents posted on the default EventBus reach the
 * listener stored for their task id on the main thread.
 */
package ad.manager.core.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ad.common.text.StringDecoder;
import ad.common.text.StringDecoder2;
import app.notify.NotificationHelper;
import ad.manager.core.util.Logger2;
import app.quaviren.PrefsUtil;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadTaskManager {

    /**
     * Created by the first getInstance call; later calls ignore their context argument and return
     * this same manager.
     */
    public static DownloadTaskManager instance;
    /**
     * The context passed to the constructor, used for WorkManager, notifications and the cache
     * path.
     */
    public Context appContext;

    /**
     * Requests keyed by the id enqueueTask returns; enqueueing the same URL again replaces the
     * entry.
     */
    public HashMap<Long, TaskRequest> requests;
    /**
     * Per-URL copy of the request's wifi-only setting, written in startTask and removed in
     * cancelTask.
     */
    public HashMap<String, Boolean> notifyFlags;
    /**
     * Per-URL resumable setting; when it is true, cancelTask also cancels the notification keyed
     * by that URL.
     */
    public HashMap<String, Boolean> retryFlags;
    /**
     * Listeners keyed by task id, looked up in onMessageEvent for each incoming TaskEvent.
     */
    public HashMap<Long, ProgressListener> listeners;

    public DownloadTaskManager(Context context) {
        this.appContext = context;
        this.requests = new HashMap<Long, TaskRequest>();
        this.notifyFlags = new HashMap<String, Boolean>();
        this.retryFlags = new HashMap<String, Boolean>();
        this.listeners = new HashMap<Long, ProgressListener>();
        // Subscribes onMessageEvent to TaskEvents on the default bus; nothing here unregisters it,
        // so the bus keeps this manager reachable.
        EventBus.getDefault().register(this);
    }

    public static DownloadTaskManager getInstance(final Context context) {
        if (instance == null) instance = new DownloadTaskManager(context);
        return instance;
    }

    /**
     * Replaces any listener already stored for the id; if the same URL is enqueued afterwards,
     * enqueueTask's call to cancelWork removes it again.
     */
    public void addListener(final long taskId, final ProgressListener listener) {
        this.listeners.put(taskId, listener);
    }

    /**
     * Uses the app's external cache directory, or the internal one when getExternalCacheDir
     * returns null because external storage is unavailable, then appends a fixed suffix.
     */
    public final String getCachePath(final Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        return new StringBuilder(
                (externalCacheDir == null)
                        ? context.getCacheDir().getPath()
                        : externalCacheDir.getPath()
        ).append(StringDecoder.decode(new byte[] {}, 209)).toString();
    }

    /**
     * Finds the task id by scanning the stored requests for one with this URL, cancels work tagged
     * with that id, then drops its listener, request and both per-URL flags; if no request
     * matches, id stays 0 and the cancel and removals target id 0.
     */
    public void cancelTask(String url) {
        try {
            long id = 0L;
            if (requests != null) {
                for (long key : requests.keySet()) {
                    // The url argument must be non-null, because url.equals would throw
                    // NullPointerException, which the catch below does not handle.
                    String requestUrl = TaskRequest.getUrl(requests.get(key));
                    if (!TextUtils.isEmpty(requestUrl) && url.equals(requestUrl)) {
                        id = key;
                        break;
                    }
                }
            }
            // This must run before retryFlags loses its entry further down, because the check
            // reads that entry.
            if (retryFlags != null && retryFlags.containsKey(url) && retryFlags.get(url)) {
                NotificationHelper.getInstance(appContext).cancelByKey(url);
            }
            // This tag matches the one enqueueTask adds, String.valueOf(id).
            WorkManager.getInstance(appContext).cancelAllWorkByTag(String.valueOf(id));

            if (listeners != null && listeners.containsKey(id))
                listeners.remove(id);

            if (requests != null && requests.containsKey(id))
                requests.remove(id);

            if (notifyFlags != null && notifyFlags.containsKey(url))
                notifyFlags.remove(url);

            if (retryFlags != null && retryFlags.containsKey(url))
                retryFlags.remove(url);

        } catch (IllegalArgumentException ignored) {}
    }

    /**
     * Builds the destination path and id from the request, schedules the worker and returns the
     * id.
     */
    public final long enqueueTask(final TaskRequest request) {
        String name = TaskRequest.getTag(request);
        String directory = TaskRequest.getDirectory(request);
        String url = TaskRequest.getUrl(request);
        String fileName = "";

        // fileName stays empty unless the URL contains the first marker; in that case it is the
        // text after the last occurrence of the second marker.
        if (url.indexOf(StringDecoder2.decode(new byte[] {}, 176)) != -1) {
            fileName = url.substring(url.lastIndexOf(StringDecoder2.decode(new byte[] {}, 130)) + 1);
        }

        // replaceAll treats its first argument as a regular expression, and every match is
        // removed.
        if (fileName.contains(StringDecoder2.decode(new byte[] {}, 193))) {
            fileName = fileName.replaceAll(StringDecoder2.decode(new byte[] {}, 254), "");
        }

        Logger2.log(
                StringDecoder.decode(new byte[] {}, 228),
                StringDecoder.decode(new byte[] {}, 38) + fileName
        );
        File file;
        // A null or empty directory falls back to the cache path.
        if (!TextUtils.isEmpty(directory)) {
            file = new File(directory, fileName);
        } else {
            file = new File(getCachePath(appContext), fileName);
        }
        if (!file.exists()) file.getParentFile().mkdirs();

        // Task id is the hash of the URL, truncated to an int
        long taskId = (int) (NotificationHelper.getInstance(appContext).hash(url.getBytes()) & -1);
        // Re-enqueueing the same URL cancels the earlier work and drops its listener before the
        // new request replaces the stored one.
        if (requests.containsKey(taskId)) cancelWork(taskId);
        requests.put(taskId, request);

        // Passes the URL, the resolved file path, the id and every request setting to the worker
        // as input data.
        Data data = new Data.Builder()
                .putString(StringDecoder.decode(new byte[] {}, 106), url)
                .putString(StringDecoder2.decode(new byte[] {}, 168), file.getPath())
                .putLong(StringDecoder.decode(new byte[] {}, 4), taskId)
                .putBoolean(StringDecoder2.decode(new byte[] {}, 75), TaskRequest.isResumable(request))
                .putInt(StringDecoder2.decode(new byte[] {}, 164), TaskRequest.getThreadCount(request))
                .putInt(StringDecoder2.decode(new byte[] {}, 39), TaskRequest.getPriority(request))
                .putBoolean(StringDecoder2.decode(new byte[] {}, 47), TaskRequest.isWifiOnly(request))
                .putString(StringDecoder2.decode(new byte[] {}, 136), name)
                .putString(StringDecoder.decode(new byte[] {}, 59), TaskRequest.getFileName(request))
                .build();

        OneTimeWorkRequest downloadWorker = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(data)
                .build();

        // Under ExistingWorkPolicy.KEEP, an unfinished job already registered under this name is
        // kept and the new request is dropped.
        WorkManager.getInstance(appContext).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, downloadWorker);
        // Saves the most recently enqueued id, as a string, in preferences.
        PrefsUtil.putString(StringDecoder.decode(new byte[] {}, 128), StringDecoder2.decode(new byte[] {}, 233), String.valueOf(taskId));
        return taskId;
    }

    /**
     * Cancels work by its id tag and removes the listener, but leaves the stored request and
     * per-URL flags in place.
     */
    public final void cancelWork(final long taskId) {
        WorkManager.getInstance(appContext).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId))
            listeners.remove(taskId);
    }

    /**
     * Returns 0 for a null request; otherwise returns the id from enqueueTask.
     */
    public long startTask(final DownloadTaskManager.TaskRequest request) {
        long id = 0;
        if (request != null) {
            String url = TaskRequest.getUrl(request);
            notifyFlags.put(url, TaskRequest.isWifiOnly(request));
            retryFlags.put(url, TaskRequest.isResumable(request));
            // An empty or null tag is replaced with the current time in milliseconds.
            if (TextUtils.isEmpty(TaskRequest.getTag(request)))
                request.setTag(String.valueOf(System.currentTimeMillis()));
            id = enqueueTask(request);
        }
        return id;
    }

    /**
     * Runs on the main thread; events whose id has no listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        if (event != null) {
            ProgressListener listener = this.listeners.get(event.getTaskId());
            if (listener != null) listener.onTaskEvent(event);
        }
    }

    /**
     * Mutable settings holder whose setters return this for chaining. Defaults are one thread,
     * priority 1, and an empty directory and file name. The static getters take the request as an
     * argument.
     */
    public static class TaskRequest {

        /**
         * Required: enqueueTask calls indexOf and getBytes on it, so a null URL fails there.
         */
        public String url;
        public String directory = "";
        public int threadCount = 1;
        public int priority = 1;
        public String fileName = "";
        public boolean wifiOnly;
        /**
         * Null until it is set; startTask supplies a time-based value when it is empty.
         */
        public String tag;
        public boolean resumable;

        public TaskRequest(final String url) {
            this.url = url;
        }

        public static String getTag(final TaskRequest taskRequest) {
            return taskRequest.tag;
        }

        public static boolean isWifiOnly(final TaskRequest taskRequest) {
            return taskRequest.wifiOnly;
        }

        public static String getDirectory(final TaskRequest taskRequest) {
            return taskRequest.directory;
        }

        public static String getUrl(final TaskRequest taskRequest) {
            return taskRequest.url;
        }

        public static int getPriority(final TaskRequest taskRequest) {
            return taskRequest.priority;
        }

        public static boolean isResumable(final TaskRequest taskRequest) {
            return taskRequest.resumable;
        }

        public static int getThreadCount(final TaskRequest taskRequest) {
            return taskRequest.threadCount;
        }

        public static String getFileName(final TaskRequest taskRequest) {
            return taskRequest.fileName;
        }

        public TaskRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public TaskRequest setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public TaskRequest setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public TaskRequest setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }
    }

    /**
     * Receives events for one task id on the main thread, through onMessageEvent.
     */
    public interface ProgressListener {
        void onTaskEvent(TaskEvent event);
    }
}
