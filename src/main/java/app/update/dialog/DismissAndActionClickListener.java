/*
 * Click handler that dismisses its dialog and then acts on the update type. Type 0 binds the
 * download status at once. Types 1 and 2 first try an external open and bind the status only if
 * that open returns false. Any other type stops after the dismiss. Binding reuses the status view,
 * progress bar and position captured at construction.
 */
package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.device.DeviceInfoUtil;

import app.quaviren.Logger2;
import app.quaviren.PrefsUtil;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DismissAndActionClickListener implements View.OnClickListener {
    public final UpdateDialogTask task;
    public final Dialog dialog;
    public final TextView statusView;
    public final ProgressBar progressBar;
    public final int position;

    public DismissAndActionClickListener(UpdateDialogTask task, Dialog dialog, TextView statusView, ProgressBar progressBar, int position) {
        this.task = task;
        this.dialog = dialog;
        this.statusView = statusView;
        this.progressBar = progressBar;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        String url = task.updateInfo.getUrl();
        // Preferences value stored under the update url, an empty string if absent, later handed
        // to bindDownloadStatus as the key.
        String key = PrefsUtil.getString(StringDecoder2.decode(new byte[]{}, 2), url, "");

        if (task.updateInfo.getUpdateType() == 0) {
            // Type 0 goes straight to the download status
        } else if (task.updateInfo.getUpdateType() == 1) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 159));
            // init runs before openUrlInPreferredApp, which gets this app's package name; a true
            // result returns early, so the status view is never bound.
            DeviceInfoUtil.init(task.activity);
            if (DeviceInfoUtil.openUrlInPreferredApp(task.activity.getPackageName())) {
                return;
            }
        } else if (task.updateInfo.getUpdateType() == 2) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 137));
            if (DeviceInfoUtil.openUrlInBrowser(task.updateInfo.getUrl())) {
                return;
            }
        } else {
            // Unknown action type, do nothing
            return;
        }

        task.updateDialog.bindDownloadStatus(task.activity, key, task.updateInfo, statusView, progressBar, position);
    }
}
