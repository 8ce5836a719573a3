/*
 * Shows an app-update prompt and downloads the new package. show builds an UpdateConfig from the
 * info map and posts an UpdateDialogTask to the UI thread. showUpdateDialogFor builds a dialog
 * whose two button listeners depend on the status. download starts a DownloadTaskManager task
 * whose listener feeds progress into the optional views and opens the file when it is done. The
 * downloading flag of UpdateConfig blocks a second start of the same download.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fy.wdnc.mi.R;

import java.io.File;
import java.util.HashMap;

import ad.manager.core.view.DownloadTaskManager;
import ad.manager.core.view.DownloadWorker;
import ad.manager.core.view.TaskEvent;
import app.device.util.DeviceUtils;
import app.quaviren.PrefsUtil;
import app.strings.StringDecoder2;

/** The update window for the update info it is given (status 1 forced, 2 optional); the new package downloads through DownloadTaskManager and opens when done. */
public class UpdateDialog {
    public static final UpdateDialog INSTANCE = new UpdateDialog();
    public DownloadTaskManager downloader;
    public UpdateConfig updateState;
    /**
     * When set, show returns without building state or posting the task.
     */
    public boolean hidden;
    public boolean forced;

    public static UpdateDialog getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, HashMap<String, String> info, boolean showDialog) {
        if (hidden) {
            return;
        }
        updateState = new UpdateConfig(info);
        // The singleton's forced flag is copied onto each new config, so set forced before calling
        // show.
        updateState.forced = forced;
        // Dialog work has to run on the main thread, so it is posted even when show is called from
        // a worker.
        activity.runOnUiThread(new UpdateDialogTask(this, showDialog, activity, updateState));
    }

    public static UpdateConfig getUpdateState(UpdateDialog dialog) {
        return dialog.updateState;
    }

    public static void showUpdateDialogFor(UpdateDialog dialog, Activity activity, int layoutId, UpdateConfig info, int status) {
        UpdateDialogTask task = new UpdateDialogTask(dialog, true, activity, info);
        Dialog window = new Dialog(activity, R.style.UpdateDialogStyle);
        window.setContentView(layoutId);
        // Back and outside taps cannot close it; only the button listeners can.
        window.setCancelable(false);
        TextView left = (TextView) window.findViewById(R.id.tv_left_btn);
        ProgressBar bar = (ProgressBar) window.findViewById(R.id.tv_bar);
        // Status 1 gets listeners that are handed the title view and the progress bar. Any other
        // status gets listeners that are handed the dialog window instead.
        left.setOnClickListener(status == 1 ? new ProgressActionClickListener(task, left, (TextView) window.findViewById(R.id.tv_tittle), bar, status)
                : new DismissAndActionClickListener(task, window, left, bar, status));
        window.findViewById(R.id.tv_right_btn).setOnClickListener(status == 1 ? new ReportAndExitListener(task, status)
                : new ReportAndDismissListener(task, status, window));
        window.show();
    }

    public static void queueDownloadFor(UpdateDialog dialog, Activity activity, UpdateConfig info, boolean showDialog) {
        // Starts the download with no progress views to update.
        dialog.download(activity, info, null, null);
    }

    public void bindDownloadStatus(Activity activity, String key, UpdateConfig info, TextView statusView, ProgressBar progressBar, int position) {
        // A non-empty key that names an existing file counts as an already downloaded package and
        // is opened. Otherwise the download starts and reports into the given views.
        if (!TextUtils.isEmpty(key) && new File(key).exists()) {
            DeviceUtils.openFile(activity, key);
            return;
        }
        download(activity, info, statusView, progressBar);
    }

    public void refreshDownloadView(Activity activity, String key, UpdateConfig info, TextView titleView, TextView messageView, ProgressBar progressBar, int position) {
        // titleView takes the place of the status view and receives the percentage text.
        bindDownloadStatus(activity, key, info, titleView, progressBar, position);
    }

    public final void download(final Activity activity, final UpdateConfig info, final TextView statusView, final ProgressBar progressBar) {
        // Returns while this config's download is running, so repeated taps do not start duplicate
        // tasks.
        if (info.isDownloading()) {
            return;
        }
        info.setDownloading(true);
        downloader = DownloadTaskManager.getInstance(activity.getApplicationContext());
        final String url = info.getUrl();
        long taskId = downloader.startTask(new DownloadTaskManager.TaskRequest(url).setTag(info.getTitle()).setFileName(info.getFileName()));
        downloader.addListener(taskId, new DownloadTaskManager.ProgressListener() {
            @Override
            public void onTaskEvent(TaskEvent event) {
                // Progress events update the views and return, for example a total of 42 sets the
                // bar to 42 and shows "42%". Every other status ends the run and clears the flag,
                // so a failed download can be started again.
                if (event.getStatus() == DownloadWorker.STATUS_PROGRESS) {
                    if (progressBar != null) progressBar.setProgress(event.getTotal());
                    if (statusView != null) statusView.setText(event.getTotal() + "%");
                    return;
                }
                info.setDownloading(false);
                // Only completion marks the config as downloaded. event.getMessage() is used as
                // the local file path, which is stored with the URL through PrefsUtil and then
                // opened.
                if (event.getStatus() == DownloadWorker.STATUS_COMPLETED) {
                    info.setDownloaded(true);
                    PrefsUtil.putString(StringDecoder2.decode(new byte[]{}, 133), url, event.getMessage());
                    DeviceUtils.openFile(activity, event.getMessage());
                }
            }
        });
    }
}
